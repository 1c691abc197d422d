/*
 * Robolectric tests that launch MainActivity with sign "info" and m "video" against a local stub
 * server, which serves files from a temporary folder. The stubbed info/app_head.json holds three
 * columns, so every test first waits for three radio-button tabs. The tests then check that m
 * picks the second column, that a tap moves the pager, and that a fragment whose view is rebuilt
 * gets back its pager and its checked tab. They also check how a failed column request falls back
 * to the cache or to the failure view.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.stub.ApiStubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;

/** The screen whose ui is InformationFragment (module "info"), opened by the launcher. */
@RunWith(RobolectricTestRunner.class)
public class InformationFragmentTest {

    /**
     * The columns are in order, so index 1 is the column whose module_id matches the m extra and
     * index 2 is the tap target.
     */
    private static final String COLUMNS = "[{\"module_id\":\"local\",\"name\":\"本地\",\"outlink\":\"https://a.example.org/\"},"
            + "{\"module_id\":\"video\",\"name\":\"视频\",\"outlink\":\"https://b.example.org/\"},"
            + "{\"module_id\":\"live\",\"name\":\"直播\",\"outlink\":\"https://c.example.org/\"}]";

    /**
     * A fresh folder for each test holds the stub server's response files, so tests do not share
     * answers.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<MainActivity> open() {
        // The extras pick the module to open and the column to start on. setup() drives the
        // activity through its lifecycle to a resumed, visible state.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("sign", "info").putExtra("m", "video");
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private static View root(ActivityController<MainActivity> controller) {
        // Searches start at the decor view, so they cover the whole window, fragments included.
        return controller.get().getWindow().getDecorView();
    }

    @Test
    public void opensOnColumnMAndSwitchesOnTap() throws Exception {
        TestSupport.writeData(folder.getRoot(), "info/app_head.json", COLUMNS);
        ApiStubServer server = TestSupport.startServer(folder.getRoot());
        ActivityController<MainActivity> controller = open();
        try {
            // The columns arrive asynchronously from the stub, so the test waits until all three
            // tabs exist before inspecting anything.
            TestSupport.waitFor(() -> TestSupport.findAll(root(controller), RadioButton.class).size() == 3);
            List<RadioButton> buttons = TestSupport.findAll(root(controller), RadioButton.class);
            ViewPager pager = TestSupport.findAll(root(controller), ViewPager.class).get(0);
            assertEquals("视频", buttons.get(1).getText().toString());
            assertEquals(1, pager.getCurrentItem());
            assertTrue(buttons.get(1).isChecked());
            // Tabbed main UI, "info" is no "more" module: the menu height (49) stays free below.
            assertEquals(Util.toDip(49), pager.getPaddingBottom());

            // waitFor tolerates the pager switching after the click has returned.
            buttons.get(2).performClick();
            TestSupport.waitFor(() -> pager.getCurrentItem() == 2);
            assertTrue(buttons.get(2).isChecked());
            assertFalse(buttons.get(1).isChecked());
        } finally {
            controller.destroy();
            server.stop();
        }
    }

    @Test
    public void rebuiltViewGetsPagerAndCheckedTab() throws Exception {
        TestSupport.writeData(folder.getRoot(), "info/app_head.json", COLUMNS);
        ApiStubServer server = TestSupport.startServer(folder.getRoot());
        ActivityController<MainActivity> controller = open();
        try {
            TestSupport.waitFor(() -> TestSupport.findAll(root(controller), RadioButton.class).size() == 3);
            FragmentManager manager = controller.get().getSupportFragmentManager();
            Fragment fragment = manager.findFragmentById(R.id.main_container);
            // The fragment stays while its view is destroyed and inflated again.
            manager.beginTransaction().detach(fragment).commitNow();
            manager.beginTransaction().attach(fragment).commitNow();
            // The reattached view builds its tabs again, so the test waits for them anew. The
            // pager must have an adapter of three columns and a WebView page before its position
            // and checked state are compared.
            TestSupport.waitFor(() -> TestSupport.findAll(root(controller), RadioButton.class).size() == 3);
            ViewPager pager = TestSupport.findAll(root(controller), ViewPager.class).get(0);
            assertEquals(3, pager.getAdapter().getCount());
            TestSupport.waitFor(() -> !TestSupport.findAll(pager, WebView.class).isEmpty());
            // The column chosen by m survives the view rebuild instead of resetting to the first
            // one.
            assertEquals(1, pager.getCurrentItem());
            assertTrue(TestSupport.findAll(root(controller), RadioButton.class).get(1).isChecked());
        } finally {
            controller.destroy();
            server.stop();
        }
    }

    @Test
    public void failedRequestShowsCachedColumnsElseFailureView() throws Exception {
        TestSupport.writeData(folder.getRoot(), "info/app_head.json", COLUMNS);
        ApiStubServer server = TestSupport.startServer(folder.getRoot());
        // A good answer on this first run fills the cache for the column request's address.
        ActivityController<MainActivity> first = open();
        TestSupport.waitFor(() -> TestSupport.findAll(root(first), RadioButton.class).size() == 3);
        first.destroy();

        // An error answer is no column list: the cached answer shows.
        TestSupport.writeData(folder.getRoot(), "info/app_head.json", "{\"ErrorCode\":\"500\",\"ErrorText\":\"出错\"}");
        ActivityController<MainActivity> invalid = open();
        TestSupport.waitFor(() -> TestSupport.findAll(root(invalid), RadioButton.class).size() == 3);
        invalid.destroy();
        server.stop();

        // The server is gone: the cached answer of the same address shows.
        ActivityController<MainActivity> cached = open();
        TestSupport.waitFor(() -> TestSupport.findAll(root(cached), RadioButton.class).size() == 3);
        cached.destroy();

        // Another address with no cache: the failure view.
        ApiStubServer empty = TestSupport.startServer(folder.newFolder());
        ActivityController<MainActivity> failed = open();
        try {
            // Both the failure text and its parent must be shown; a text that exists inside a
            // hidden container does not pass.
            TestSupport.waitFor(() -> failureText(failed) != null && ((View) failureText(failed).getParent()).isShown());
            assertTrue(TestSupport.findAll(root(failed), RadioButton.class).isEmpty());
        } finally {
            failed.destroy();
            empty.stop();
        }
    }

    /**
     * Finds the failure view by its exact text anywhere in the window, or returns null when it is
     * absent. contentEquals compares the CharSequence from getText without converting it.
     */
    private static TextView failureText(ActivityController<MainActivity> controller) {
        for (TextView text : TestSupport.findAll(root(controller), TextView.class)) {
            if ("加载失败，点击重试".contentEquals(text.getText())) {
                return text;
            }
        }
        return null;
    }
}
