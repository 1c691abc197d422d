package com.zenbefen.android.util;

public class ConvertUtils {

    /**
     * 0 when the text is not a whole number.
     */
    public static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 0 when the text is not a number.
     */
    public static float toFloat(String value) {
        try {
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * "1" and "true" are true; anything else is false.
     */
    public static boolean toBoolean(String value) {
        if (value == null) {
            return false;
        }
        String text = value.trim();
        return "1".equals(text) || "true".equalsIgnoreCase(text);
    }
}
