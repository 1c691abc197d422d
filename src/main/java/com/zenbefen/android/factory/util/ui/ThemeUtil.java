package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ConfigureUtils;

public class ThemeUtil {

    public static void setImageResource(Context context, ImageView imageView, int resId) {
        setImageResource(imageView, resId);
    }

    public static void setImageResource(ImageView imageView, int resId) {
        imageView.setImageResource(resId);
    }

    /**
     * Applies the app attrs "font_family" to the text, keeping its current style. Nothing changes
     * when no family is set.
     */
    public static void setTextFont(Context context, TextView textView) {
        String family = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/font_family", "");
        if (TextUtils.isEmpty(family)) {
            return;
        }
        Typeface current = textView.getTypeface();
        int style = current == null ? Typeface.NORMAL : current.getStyle();
        textView.setTypeface(Typeface.create(family, style));
    }
}
