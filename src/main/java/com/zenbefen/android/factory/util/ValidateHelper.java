package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.CustomToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Checks server answers. An error answer is a JSON object with "ErrorCode" or "ErrorText".
 */
public class ValidateHelper {

    private static final String DEFAULT_FAILURE_TEXT = "操作失败，请稍后重试";

    /**
     * Like isHogeValidData, without a toast.
     */
    public static boolean isValidData(Context context, String data) {
        return isHogeValidData(context, data, false);
    }

    public static boolean isHogeValidData(Context context, String data) {
        return isHogeValidData(context, data, true);
    }

    /**
     * False for null, empty, "null", an error answer or text that is not a JSON object or array.
     * With showToast, an error answer's text is shown.
     */
    public static boolean isHogeValidData(Context context, String data, boolean showToast) {
        if (TextUtils.isEmpty(data) || "null".equals(data.trim())) {
            return false;
        }
        Object value;
        try {
            value = new JSONTokener(data).nextValue();
        } catch (JSONException e) {
            return false;
        }
        if (value instanceof JSONArray) {
            return true;
        }
        if (!(value instanceof JSONObject)) {
            return false;
        }
        JSONObject obj = (JSONObject) value;
        if (obj.has("ErrorCode") || obj.has("ErrorText")) {
            if (showToast) {
                String errorText = JsonUtil.parseJsonBykey(obj, "ErrorText");
                CustomToast.showToast(context, TextUtils.isEmpty(errorText) ? DEFAULT_FAILURE_TEXT : errorText);
            }
            return false;
        }
        return true;
    }

    /**
     * Shows the failure message, or a default text when there is none.
     */
    public static void showFailureError(Activity activity, String errorMsg) {
        CustomToast.showToast(activity, TextUtils.isEmpty(errorMsg) ? DEFAULT_FAILURE_TEXT : errorMsg);
    }
}
