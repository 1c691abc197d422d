/*
 * Robolectric tests of shared helpers, run against the app's own config and database. They cover
 * nested config lookups and their defaults, cache rows replaced by URL, and which answers count as
 * valid data. They also cover which helper toasts the error text, link parsing and the
 * repeat-click guard. Each test calls the helpers directly with fixed inputs, and only the click
 * test advances the main looper's clock.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

/** The config, cache, answer, link and click rules the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkRulesTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void nestedConfigPathsFallBackToDefault() {
        // A key missing at any depth yields the default, and the numeric and colour lookups of
        // attrs/language fall back to their defaults as well.
        Map<String, String> map = ConfigureUtils.config_map;
        assertEquals("说点什么吧", ConfigureUtils.getMultiValue(map, "attrs/commentReplyHint", "def"));
        assertEquals("def", ConfigureUtils.getMultiValue(map, "missing", "def"));
        assertEquals("def", ConfigureUtils.getMultiValue(map, "attrs/missing", "def"));
        assertEquals("def", ConfigureUtils.getMultiValue(map, "attrs/language/missing", "def"));
        assertEquals(7, ConfigureUtils.getMultiNum(map, "attrs/language", 7));
        assertEquals(Color.WHITE, ConfigureUtils.getMultiColor(map, "attrs/language", "#FFFFFF"));
    }

    @Test
    public void cacheSaveReplacesAndFindsByUrl() {
        SQLiteDatabase db = Util.getFinalDb();
        // A second save under the same URL replaces the row, and an unknown URL finds nothing.
        Util.save(db, DBListBean.class, "[1]", "http://h/a");
        assertEquals("[1]", ((DBListBean) Util.find(db, DBListBean.class, "http://h/a")).getData());
        Util.save(db, DBListBean.class, "[2]", "http://h/a");
        assertEquals("[2]", ((DBListBean) Util.find(db, DBListBean.class, "http://h/a")).getData());
        assertNull(Util.find(db, DBListBean.class, "http://h/b"));
    }

    @Test
    public void validDataIsJsonWithoutErrorAndErrorTextIsToasted() {
        // A JSON array and a JSON object both pass, while an ErrorCode object, empty text and null
        // all fail.
        assertTrue(ValidateHelper.isValidData(app, "[{\"id\":1}]"));
        assertTrue(ValidateHelper.isValidData(app, "{\"id\":1}"));
        String error = "{\"ErrorCode\":\"500\",\"ErrorText\":\"服务器错误\"}";
        assertFalse(ValidateHelper.isValidData(app, error));
        // isValidData rejects the error answer silently, whereas isHogeValidData shows its
        // ErrorText as a toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(ValidateHelper.isHogeValidData(app, error));
        assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());
        assertFalse(ValidateHelper.isValidData(app, ""));
        assertFalse(ValidateHelper.isValidData(app, null));
    }

    @Test
    public void linkParamsAndAppSchemePrefix() {
        // An empty pair between "&&" is dropped, and a key without "=" gets empty text.
        assertEquals("{a=1, b=2, c=}", Go2Util.parseParams("a=1&b=2&&c").toString());
        assertEquals("ModA?id=5", Go2Util.parseOldOutLink("app://ModA?id=5"));
        assertEquals("http://h/x?id=5", Go2Util.parseOldOutLink("http://h/x?id=5"));
        assertEquals("ModA?id=5", Go2Util.parseOldOutLink("ModA?id=5"));
    }

    @Test
    public void quickRepeatClickIsIgnored() {
        final int[] clicks = {0};
        View view = new View(app);
        view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                clicks[0]++;
            }
        });
        // The guard's window lies between 100 and 550 ms: a click 100 ms after the accepted one is
        // dropped, and a click 550 ms after it passes.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        view.performClick();
        assertEquals(1, clicks[0]);
        // 550 ms after the passed click, though only 450 ms after the ignored one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450));
        view.performClick();
        assertEquals(2, clicks[0]);
    }
}
