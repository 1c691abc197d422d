/*
 * Drives the news screen that MainActivity opens for sign "news" and m "live", against a stub
 * server that reads from a temporary folder, so a test can write or rewrite the column JSON before
 * or during a run. setUp seeds info/app_head.json, which the subscribe popup reads, and starts the
 * server. open() can write news/app_head.json, then builds the activity and, when columns were
 * written, waits for the three titles. The helpers walk the decor view on every call, so they also
 * find views rebuilt after a detach. tearDown destroys the last activity built, if any, and stops
 * the server.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.actionbar.BaseActionBar;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.stub.ApiStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The screen whose ui is ModInformationStyle3Fragment (module "news"), opened by the launcher. */
@RunWith(RobolectricTestRunner.class)
public class ModInformationStyle3FragmentTest {

    /**
     * An absolute web address as a column url; the test expects some WebView to have loaded
     * exactly this string.
     */
    private static final String WEB = "https://web.example.org/page.html";
    /**
     * The columns: one without a url, one with the web link and one with the in-app link
     * "live?channel=1", whose query is expected to become the page's "channel" argument. The third
     * module_id matches the "m" extra, so the pager starts on index 2.
     */
    private static final String COLUMNS = "[{\"module_id\":\"local\",\"name\":\"本地\"},"
            + "{\"module_id\":\"video\",\"name\":\"视频\",\"url\":\"" + WEB + "\"},"
            + "{\"module_id\":\"live\",\"name\":\"直播\",\"url\":\"live?channel=1\"}]";

    /**
     * A new folder for each test, so files one test writes never reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ApiStubServer server;
    /**
     * Stays null until open() runs; tearDown checks for that.
     */
    private ActivityController<MainActivity> controller;

    /** Records what EventUtil delivers. */
    public static class Recorder {
        /**
         * Filled in delivery order; the click test reads index 0 as the tab event and index 1 as
         * the column event.
         */
        final List<EventBean> events = new ArrayList<>();

        /**
         * The test expects EventUtil to call this for each EventBean posted while the recorder is
         * registered.
         */
        public void onEventMainThread(EventBean eventBean) {
            events.add(eventBean);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Written before the server starts. resetLogoAndSubscribePop rewrites it later to see the
        // popup ask again.
        TestSupport.writeData(folder.getRoot(), "info/app_head.json", "[{\"module_id\":\"local\",\"name\":\"订阅一\"}]");
        server = TestSupport.startServer(folder.getRoot());
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        server.stop();
    }

    /**
     * With false, news/app_head.json stays missing (a 404) or holds what the test wrote, and there
     * is no wait, because titles may never come.
     */
    private void open(boolean withColumns) throws Exception {
        if (withColumns) {
            TestSupport.writeData(folder.getRoot(), "news/app_head.json", COLUMNS);
        }
        // "sign" picks the news module and "m" names the column to select first; the tests expect
        // index 2.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("sign", "news").putExtra("m", "live");
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        if (withColumns) {
            TestSupport.waitFor(() -> titles().size() == 3);
        }
    }

    private View root() {
        // Looked up on every call, since detach and attach replace the view tree.
        return controller.get().getWindow().getDecorView();
    }

    private List<ScaleTransitionPagerTitleView> titles() {
        return TestSupport.findAll(root(), ScaleTransitionPagerTitleView.class);
    }

    private ViewPager pager() {
        // Takes the first ViewPager in layout order. Throws IndexOutOfBoundsException if none has
        // been inflated yet.
        return TestSupport.findAll(root(), ViewPager.class).get(0);
    }

    private BaseActionBar actionBar() {
        return TestSupport.findAll(root(), BaseActionBar.class).get(0);
    }

    /**
     * Returns the first TextView in layout order whose text equals value, or null. Callers check
     * for null before calling isShown().
     */
    private TextView text(String value) {
        for (TextView text : TestSupport.findAll(root(), TextView.class)) {
            // getText() returns a CharSequence, which may be styled text, so contentEquals is used
            // instead of equals.
            if (value.contentEquals(text.getText())) {
                return text;
            }
        }
        return null;
    }

    @Test
    public void showsColumnsOpensMAndPostsTabChange() throws Exception {
        open(true);
        List<ScaleTransitionPagerTitleView> titles = titles();
        assertEquals("直播", titles.get(2).getText().toString());
        assertEquals(2, pager().getCurrentItem());
        // The selected title is white and the others are #999999.
        assertEquals(Color.WHITE, titles.get(2).getCurrentTextColor());
        assertEquals(Color.parseColor("#999999"), titles.get(0).getCurrentTextColor());

        // The web column loads its link; the in-app link opens module "live" with its params.
        boolean loaded = false;
        for (WebView webView : TestSupport.findAll(root(), WebView.class)) {
            // Any WebView in the tree counts, so the test does not depend on which pager page
            // holds the web column.
            loaded |= WEB.equals(shadowOf(webView).getLastLoadedUrl());
        }
        assertTrue(loaded);
        // The activity's first fragment is the news screen; its child fragments are the column
        // pages, and every one must carry arguments with a "sign".
        Fragment screen = controller.get().getSupportFragmentManager().getFragments().get(0);
        String channel = null;
        for (Fragment page : screen.getChildFragmentManager().getFragments()) {
            if ("live".equals(page.getArguments().getString("sign"))) {
                channel = page.getArguments().getString("channel");
            }
        }
        assertEquals("1", channel);

        Recorder recorder = new Recorder();
        // EventUtil is a single shared instance, so the recorder is removed in finally; otherwise
        // it would keep receiving posts from later tests.
        EventUtil.getInstance().register(recorder);
        try {
            // Selecting the second title is expected to post two events: the tab change with index
            // 1, then one on sign "news" carrying "web".
            titles.get(1).performClick();
            TestSupport.waitFor(() -> recorder.events.size() == 2);
        } finally {
            EventUtil.getInstance().unregister(recorder);
        }
        assertEquals(1, pager().getCurrentItem());
        assertEquals(Color.WHITE, titles.get(1).getCurrentTextColor());
        EventBean tab = recorder.events.get(0);
        assertTrue(EventUtil.isEvent(tab, "info_tab_change_sign", "info_tab_change_action"));
        assertEquals(1, tab.object);
        EventBean column = recorder.events.get(1);
        assertTrue(EventUtil.isEvent(column, "news", "info_tab_change_action"));
        assertEquals("web", column.object);
    }

    @Test
    public void eventsToggleBarAndReturnToFirstColumn() throws Exception {
        open(true);
        // For both video_play and hide_main_tab, value 2 hides the action bar and 1 shows it
        // again. Each check runs with no looper idle after the post.
        EventUtil.getInstance().post("video_play_sign", "video_play_action", 2);
        assertEquals(View.GONE, actionBar().getVisibility());
        EventUtil.getInstance().post("video_play_sign", "video_play_action", 1);
        assertEquals(View.VISIBLE, actionBar().getVisibility());
        EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 2);
        assertEquals(View.GONE, actionBar().getVisibility());
        EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 1);
        assertEquals(View.VISIBLE, actionBar().getVisibility());

        // A main tab change to 1 leaves the pager at 2, and a change to 0 sends it back to the
        // first column.
        EventUtil.getInstance().post("main_tab_change_sign", "main_tab_change_action", 1);
        // A condition that is always true makes waitFor idle the main looper once and return.
        TestSupport.waitFor(() -> true);
        assertEquals(2, pager().getCurrentItem());
        EventUtil.getInstance().post("main_tab_change_sign", "main_tab_change_action", 0);
        TestSupport.waitFor(() -> pager().getCurrentItem() == 0);
    }

    @Test
    public void resetLogoAndSubscribePop() throws Exception {
        open(true);
        // to_first_column: the logo is the bar's only image; it goes back to the first column.
        TestSupport.findAll(actionBar(), ImageView.class).get(0).performClick();
        // The logo click resets the pager to index 0.
        TestSupport.waitFor(() -> pager().getCurrentItem() == 0);

        // navigate_left_action "info/ModColumnSubscribeStyle1": the left menu opens module info's columns.
        text("返回").performClick();
        // Robolectric records the most recent PopupWindow the app created, which gives the left
        // menu's popup.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(pop);
        // The popup fills its list from its own request for info/app_head.json, so the test waits
        // for text views.
        TestSupport.waitFor(() -> !TestSupport.findAll(pop.getContentView(), TextView.class).isEmpty());
        assertTrue(pop.isShowing());
        assertEquals("订阅一", TestSupport.findAll(pop.getContentView(), TextView.class).get(0).getText().toString());

        // ACTION_UPDATE_POPWINDOW_CONTENT asks again while it shows.
        TestSupport.writeData(folder.getRoot(), "info/app_head.json", "[{\"module_id\":\"live\",\"name\":\"订阅二\"}]");
        // Posted with a null sign and only the action. The popup asks again while it shows and
        // picks up the rewritten file.
        EventUtil.getInstance().post(null, "ACTION_UPDATE_POPWINDOW_CONTENT", null);
        TestSupport.waitFor(() -> "订阅二".contentEquals(TestSupport.findAll(pop.getContentView(), TextView.class).get(0).getText()));

        // A second click on the same left item is expected to close the popup.
        text("返回").performClick();
        assertFalse(pop.isShowing());
    }

    @Test
    public void failureViewRetriesTheRequest() throws Exception {
        // No news/app_head.json exists, so the server answers 404 and only the failure text
        // appears.
        open(false);
        TestSupport.waitFor(() -> text("加载失败，点击重试") != null && text("加载失败，点击重试").isShown());
        assertTrue(titles().isEmpty());

        // The columns are written after the failure is shown, so the retry click's new request
        // succeeds.
        TestSupport.writeData(folder.getRoot(), "news/app_head.json", COLUMNS);
        text("加载失败，点击重试").performClick();
        TestSupport.waitFor(() -> titles().size() == 3);
        assertFalse(text("加载失败，点击重试").isShown());
    }

    @Test
    public void errorAnswerShowsFailureViewElseCachedColumns() throws Exception {
        // An error object sent with status 200 is expected to show the same failure view as a
        // missing file when nothing is cached.
        TestSupport.writeData(folder.getRoot(), "news/app_head.json", "{\"ErrorCode\":\"500\",\"ErrorText\":\"出错\"}");
        open(false);
        TestSupport.waitFor(() -> text("加载失败，点击重试") != null && text("加载失败，点击重试").isShown());
        // open() replaces the controller, so each earlier activity is destroyed here; tearDown
        // only sees the last one.
        controller.destroy();

        TestSupport.writeData(folder.getRoot(), "news/app_head.json", COLUMNS);
        // This successful load is expected to cache the columns, so the next error answer still
        // shows three titles.
        open(true);
        controller.destroy();
        TestSupport.writeData(folder.getRoot(), "news/app_head.json", "{\"ErrorCode\":\"500\",\"ErrorText\":\"出错\"}");
        open(false);
        TestSupport.waitFor(() -> titles().size() == 3);
    }

    @Test
    public void rebuiltViewGetsPager() throws Exception {
        open(true);
        FragmentManager manager = controller.get().getSupportFragmentManager();
        // R.id.main_container holds the news screen fragment.
        Fragment fragment = manager.findFragmentById(R.id.main_container);
        // The fragment stays while its view is destroyed and inflated again.
        manager.beginTransaction().detach(fragment).commitNow();
        manager.beginTransaction().attach(fragment).commitNow();
        TestSupport.waitFor(() -> titles().size() == 3);
        // The new view must get its own pager and adapter again, keep index 2 selected and white,
        // and load the web column again.
        assertEquals(3, pager().getAdapter().getCount());
        assertEquals(2, pager().getCurrentItem());
        assertEquals(Color.WHITE, titles().get(2).getCurrentTextColor());
        TestSupport.waitFor(() -> !TestSupport.findAll(pager(), WebView.class).isEmpty());
    }
}
