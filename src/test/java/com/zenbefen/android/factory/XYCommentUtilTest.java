/*
 * Plain JUnit without Robolectric for XYCommentUtil's two mappings. "vod" maps to module id
 * "video", and anything else, null included, to "news". Source type is "7" for "video" and "5" for
 * every other input, including "vod" and null.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;

import com.zenbefen.android.factory.comment.XYCommentUtil;

import org.junit.Test;

public class XYCommentUtilTest {

    @Test
    public void moduleIdMapsVodAndFallsBackToNews() {
        assertEquals("video", XYCommentUtil.getXYModuleId("vod"));
        assertEquals("news", XYCommentUtil.getXYModuleId("unknown"));
        assertEquals("news", XYCommentUtil.getXYModuleId(null));
    }

    @Test
    public void sourceTypeMapsKnownIdsAndFallsBackToFive() {
        assertEquals("7", XYCommentUtil.getRequestSourceType("video"));
        assertEquals("5", XYCommentUtil.getRequestSourceType("vod"));
        assertEquals("5", XYCommentUtil.getRequestSourceType(null));
    }
}
