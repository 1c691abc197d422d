package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.util.LogUtil;

/**
 * 第三方统计
 */
public class ThirdStatisticsUtil {

    /**
     * The third-party statistics SDK is not in the build, so the action is only recorded in the log.
     */
    public static void onNormalAction(Context context, String title, String preAction, String id, String type, String action) {
        LogUtil.e("ThirdStatistics action=" + action + " type=" + type + " preAction=" + preAction
                + " id=" + id + " title=" + title);
    }
}
