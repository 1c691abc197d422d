/*
 * Fetches a tide forecast from a URL and passes the consumer either the entry whose location
 * equals DEFAULT_TIDE_LOCATION or null. Each branch ends in exactly one consumer call, and a valid
 * response is cached under its URL before it is parsed.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TideForecastBean;
import com.zenbefen.android.factory.util.json.BaseJsonUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public class TideForecastUtil {

    private static final String DEFAULT_TIDE_LOCATION = "海宁盐官";

    /**
     * 获取潮汐预报信息
     */
    public static void requestTideForecastInfo(final Context context, String getDataUrl, Consumer<TideForecastBean> consumer) {
        // A null or empty URL or a null context reports null at once, with no request made.
        if (TextUtils.isEmpty(getDataUrl)) {
            consumer.accept(null);
            return;
        }
        if (context == null) {
            consumer.accept(null);
            return;
        }
        // Spaces are percent-encoded, so "a b" becomes "a%20b"; this encoded string is also the
        // cache key.
        final String finalUrl = getDataUrl.replace(" ", "%20");
        DataRequestUtil.getInstance(context).request(finalUrl,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // Invalid responses return before caching, so only validated data gets
                        // saved.
                        if (!ValidateHelper.isHogeValidData(context, response, false)) {
                            consumer.accept(null);
                            return;
                        }
                        Util.save(Util.getFinalDb(), DBListBean.class, response, finalUrl);
                        ArrayList<TideForecastBean> tideForecastBeans = BaseJsonUtil.parseTideForecastInfo(response);
                        for (TideForecastBean bean : tideForecastBeans) {
                            // The first bean with a matching location wins, and later duplicates
                            // are ignored.
                            if (!TextUtils.isEmpty(bean.getLocation()) && bean.getLocation().equals(DEFAULT_TIDE_LOCATION)) {
                                consumer.accept(bean);
                                return;
                            }
                        }
                        // Parsed data with no matching location still yields null.
                        consumer.accept(null);
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String response) {
                        // Network errors also yield null, so callers must check for null.
                        consumer.accept(null);
                    }
                });
    }
}
