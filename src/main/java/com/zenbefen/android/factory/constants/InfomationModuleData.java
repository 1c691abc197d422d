package com.zenbefen.android.factory.constants;

import android.graphics.Color;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * Navigation bar settings of a module. A module's own attrs win over the app attrs.
 */
public class InfomationModuleData {

    public static int getNavBarBackground(Map<String, String> module_data) {
        return getColor(module_data, "attrs/navBarBackground", "#D0021B");
    }

    public static int getNavBarTitleColor(Map<String, String> module_data) {
        return getColor(module_data, "attrs/navBarTitleColor", "#FFFFFF");
    }

    /**
     * Height (dp) of the main tab menu from the app attrs, 0 when not set.
     */
    public static int getMenuHeight() {
        return ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menu_height", 0);
    }

    private static int getColor(Map<String, String> module_data, String path, String defColor) {
        int appColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, path, defColor);
        String color = ConfigureUtils.getMultiValue(module_data, path, "").trim();
        if (TextUtils.isEmpty(color)) {
            return appColor;
        }
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return appColor;
        }
    }
}
