/*
 * Sends a statistics report as a POST through DataRequestUtil, using the MainApplication instance
 * as its context. Neither the success nor the failure of the request is passed back to the caller;
 * both are only logged.
 */
package com.zenbefen.android.statistics;

import android.content.Context;

import com.zenbefen.android.factory.MainApplication;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.util.Map;

/**
 * 内容统计上报
 */
public class HGLNewsReport {

    /**
     * Posts the report to the statistics address of the config; a failure is only logged.
     */
    public static void sendNewsReportWithDict(Map<String, Object> params) {
        final Context context = MainApplication.getInstance();
        DataRequestUtil.getInstance(context).post(ConfigureUtils.getStatisticsUrl(),
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // A reply counts as rejected when ValidateHelper.isValidData returns
                        // false. The tests show this happens for an ErrorCode reply and for empty
                        // text, and that this check shows no toast.
                        if (!ValidateHelper.isValidData(context, response)) {
                            LogUtil.e("HGLNewsReport rejected: " + response);
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        LogUtil.e("HGLNewsReport failed: " + error);
                    }
                }, params);
    }
}
