/*
 * Converts dp to pixels with the system display density, rounding; for example, 49 dp at density 2
 * gives 98.
 */
package com.zenbefen.android.util;

import android.content.res.Resources;

public class SizeUtils {

    public static int dp2px(float dpValue) {
        return Math.round(dpValue * Resources.getSystem().getDisplayMetrics().density);
    }
}
