package com.zenbefen.android.factory.util.statistics;

import android.content.Context;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 内容统计上报的参数
 */
public class NewsReportDataUtil {

    public static Map<String, Object> getContentDataParams(Context context, CloudStatisticsShareBean bean, String eventType) {
        // Unset fields are sent as empty values, since every value goes into the posted form.
        Map<String, Object> params = new HashMap<>();
        params.put("id", valueOf(bean.getId()));
        params.put("title", valueOf(bean.getTitle()));
        params.put("event_type", valueOf(eventType));
        params.put("page", valueOf(bean.getComeFromWhichPage()));
        params.put("comment_content", valueOf(bean.getCommentContent()));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        return params;
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }
}
