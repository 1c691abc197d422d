/*
 * Starts the stub API server over the bundled stubs/data folder, launches MainActivity and pumps
 * the main looper until title views appear. It then reads each ScaleTransitionPagerTitleView's
 * text in layout order and compares them with the three expected column names. The finally block
 * destroys the activity and stops the server, so a failed assertion still releases the port.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.zenbefen.android.stub.ApiStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The start: the launcher shows the home module's tabs from the stub server (stubs/data). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsHomeModuleTabs() throws Exception {
        // startServer also writes the server's address into the config's "api_host" setting, so it
        // has to run before the activity is built for the launcher's request to reach the stub.
        ApiStubServer server = TestSupport.startServer(new File("stubs/data"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            final MainActivity activity = controller.get();
            // setup() returns once the activity is resumed, but the tabs come from an HTTP answer
            // on another thread, so the test keeps idling the looper until at least one title
            // exists.
            TestSupport.waitFor(() -> !TestSupport.findAll(activity.getWindow().getDecorView(),
                    ScaleTransitionPagerTitleView.class).isEmpty());
            List<String> titles = new ArrayList<>();
            for (TextView title : TestSupport.findAll(activity.getWindow().getDecorView(), ScaleTransitionPagerTitleView.class)) {
                titles.add(title.getText().toString());
            }
            System.out.println("首页栏目: " + titles);
            // findAll walks depth first, so the list keeps on-screen order.
            assertEquals(Arrays.asList("本地", "视频", "直播"), titles);
        } finally {
            controller.destroy();
            server.stop();
        }
    }
}
