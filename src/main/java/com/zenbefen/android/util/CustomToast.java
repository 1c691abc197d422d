package com.zenbefen.android.util;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a string resource. Toast knows only its short and long lengths, so durations under
     * the long one (3.5 s) show short.
     */
    public static void showToast(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration >= 3500 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
