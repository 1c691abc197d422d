/*
 * Serves tide forecast JSON from a temporary folder and calls
 * TideForecastUtil.requestTideForecastInfo, which answers through a callback. request() pumps the
 * main looper until that callback has run and returns what it got. The tests expect the first
 * entry for the default location to be passed on, the raw answer to be cached under the URL with
 * its space encoded, and null for an empty url, a null context, no matching entry or a missing
 * file.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TideForecastBean;
import com.zenbefen.android.factory.util.TideForecastUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.stub.ApiStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tide forecast of the default location, from the stub server and into the cache. */
@RunWith(RobolectricTestRunner.class)
public class TideForecastUtilTest {

    /**
     * The first entry is for another location and is expected to be skipped. The second is the
     * first one for the default location and is the one expected. The third, a later entry for the
     * same location, must not win.
     */
    private static final String LIST = "[{\"location\":\"杭州\",\"date\":\"2024-09-18\",\"high_tide_time\":\"12:00\"},"
            + "{\"location\":\"海宁盐官\",\"date\":\"2024-09-18\",\"high_tide_time\":\"13:10\",\"high_tide_height\":\"2.1\","
            + "\"low_tide_time\":\"19:20\",\"low_tide_height\":\"0.5\"},"
            + "{\"location\":\"海宁盐官\",\"date\":\"2024-09-19\",\"high_tide_time\":\"14:00\"}]";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ApiStubServer server;
    private String host;
    /**
     * Initialised per test instance, after Robolectric has set up the application.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer(folder.getRoot());
        // The base URL ends with "/", so a path can be appended to it directly.
        host = server.getBaseUrl();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstDefaultLocationEntryIsPassedOnAndCachedUnderEncodedUrl() throws Exception {
        // The file name holds a space to check how the cache key is encoded.
        TestSupport.writeData(folder.getRoot(), "tide/forecast list.json", LIST);
        TideForecastBean bean = request(host + "tide/forecast list.json");
        assertEquals("海宁盐官", bean.getLocation());
        assertEquals("2024-09-18", bean.getDate());
        assertEquals("13:10", bean.getHighTideTime());
        assertEquals("2.1", bean.getHighTideHeight());
        assertEquals("19:20", bean.getLowTideTime());
        assertEquals("0.5", bean.getLowTideHeight());
        // The request used a raw space, but the cache key is expected to hold "%20".
        DBListBean cached = (DBListBean) Util.find(Util.getFinalDb(), DBListBean.class, host + "tide/forecast%20list.json");
        assertEquals(LIST, cached.getData());
    }

    @Test
    public void badInputNoMatchAndServerErrorGiveNull() throws Exception {
        TestSupport.writeData(folder.getRoot(), "tide/other.json", "[{\"location\":\"杭州\",\"date\":\"2024-09-18\"}]");
        // Bad input is answered at once, before any looper runs.
        final TideForecastBean[] got = {new TideForecastBean()};
        TideForecastUtil.requestTideForecastInfo(app, "", bean -> got[0] = bean);
        assertNull(got[0]);
        got[0] = new TideForecastBean();
        TideForecastUtil.requestTideForecastInfo(null, host + "tide/other.json", bean -> got[0] = bean);
        assertNull(got[0]);
        // A list with no entry for the default location, and a 404 for a missing file, both give
        // null.
        assertNull(request(host + "tide/other.json"));
        assertNull(request(host + "tide/missing.json"));
    }

    private TideForecastBean request(String url) {
        // One-element arrays let the lambda write results. The separate done flag is needed
        // because null is a valid result.
        final TideForecastBean[] result = {null};
        final boolean[] done = {false};
        TideForecastUtil.requestTideForecastInfo(app, url, bean -> {
            result[0] = bean;
            done[0] = true;
        });
        TestSupport.waitFor(() -> done[0]);
        return result[0];
    }
}
