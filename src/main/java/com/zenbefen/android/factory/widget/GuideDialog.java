/*
 * Reads a drawable name from the module's config under attrs/<key>. On the first qualifying call
 * for a given sign and key, it shows that drawable as a full-screen dialog that closes on a tap.
 * The shown flag is stored in a private preferences file, keyed by sign and key.
 */
package com.zenbefen.android.factory.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * A one-time full-screen guide image, dismissed by a tap.
 */
public class GuideDialog {
    private static final String PREFERENCES_NAME = "guide_dialog";

    /**
     * Shows the drawable that the module's attr key names, once per sign and key. Nothing
     * happens when the attr is empty or names no drawable.
     */
    public static void checkNeedGuide(String sign, Map<String, String> module_data, Context context, String key) {
        String name = ConfigureUtils.getMultiValue(module_data, "attrs/" + key, "");
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // getIdentifier returns 0 for an unknown name, so a config value that names no drawable is
        // skipped silently.
        int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (resId == 0) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String shownKey = sign + "_" + key;
        if (preferences.getBoolean(shownKey, false)) {
            return;
        }
        // The guide is marked as shown before the dialog opens, so it does not return even if the
        // dialog is closed some other way than a tap.
        preferences.edit().putBoolean(shownKey, true).apply();

        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(context);
        // FIT_XY stretches the image over the whole screen and ignores its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(resId);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView);
        dialog.show();
    }
}
