package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ReflectUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The app config (asset config.json) and the lookups on it.
 */
public class ConfigureUtils {

    /**
     * Every top-level key of the config; objects and arrays are kept as their JSON text.
     */
    public static Map<String, String> config_map = new HashMap<>();

    public static void init(Context context) {
        try {
            config_map = toMap(DataRequestUtil.readText(context.getAssets().open("config.json")));
        } catch (IOException e) {
            LogUtil.e("读取配置失败: " + e.getMessage());
        }
    }

    /**
     * Every key of a JSON object to its value as text (null for JSON null). Empty for null or bad
     * JSON.
     */
    public static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject obj = new JSONObject(json);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, obj.isNull(key) ? null : obj.get(key).toString());
            }
        } catch (JSONException e) {
            return new HashMap<>();
        }
        return map;
    }

    /**
     * Walks a "/" path: the first segment from the map, later ones into its JSON text. def when
     * anything on the way is missing, null or not JSON.
     */
    public static String getMultiValue(Map<String, String> map, String path, String def) {
        if (map == null || path == null) {
            return def;
        }
        Object current = null;
        boolean first = true;
        try {
            for (String key : path.split("/")) {
                if (first) {
                    current = map.get(key);
                    first = false;
                } else {
                    JSONObject obj = current instanceof JSONObject
                            ? (JSONObject) current : new JSONObject(current.toString());
                    current = obj.isNull(key) ? null : obj.get(key);
                }
                if (current == null) {
                    return def;
                }
            }
        } catch (JSONException e) {
            return def;
        }
        return first ? def : current.toString();
    }

    public static int getMultiNum(Map<String, String> map, String path, int def) {
        String value = getMultiValue(map, path, null);
        if (value == null) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int getMultiColor(Map<String, String> map, String path, String defColor) {
        String value = getMultiValue(map, path, defColor);
        try {
            return Color.parseColor(value.trim());
        } catch (RuntimeException e) {
            return Color.parseColor(defColor);
        }
    }

    /**
     * The address of an API key: "" when unknown; absolute addresses as they are, others under
     * the config's api_host.
     */
    public static String getUrl(Map<String, String> api_data, String key) {
        if (api_data == null) {
            return "";
        }
        String value = api_data.get(key);
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return toAbsoluteUrl(value);
    }

    private static String toAbsoluteUrl(String value) {
        if (value.contains("://")) {
            return value;
        }
        String host = config_map.get("api_host");
        if (TextUtils.isEmpty(host)) {
            return value;
        }
        boolean hostSlash = host.endsWith("/");
        boolean valueSlash = value.startsWith("/");
        if (hostSlash && valueSlash) {
            return host + value.substring(1);
        } else if (hostSlash || valueSlash) {
            return host + value;
        } else {
            return host + "/" + value;
        }
    }

    /**
     * The config of module sign, or null when no module has that id.
     */
    public static Map<String, String> getModuleData(String sign) {
        if (TextUtils.isEmpty(sign)) {
            return null;
        }
        try {
            JSONArray modules = new JSONArray(getMultiValue(config_map, "modules", "[]"));
            for (int i = 0; i < modules.length(); i++) {
                JSONObject module = modules.optJSONObject(i);
                if (module != null && sign.equals(module.optString("module_id"))) {
                    return toMap(module.toString());
                }
            }
        } catch (JSONException e) {
            LogUtil.e("模块配置解析失败: " + e.getMessage());
        }
        return null;
    }

    /**
     * The fragment that the "ui" of the bundle's module "sign" names, with the bundle as its
     * arguments. Null when the module or its class is unknown.
     */
    public static Fragment getFragment(Context context, Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Map<String, String> module = getModuleData(bundle.getString("sign"));
        if (module == null || TextUtils.isEmpty(module.get("ui"))) {
            return null;
        }
        Fragment fragment = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + module.get("ui") + "Fragment");
        if (fragment != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * The main UI the config names, or null when none matches.
     */
    public static MainUI getMainUI() {
        String value = config_map.get("main_ui");
        for (MainUI ui : MainUI.values()) {
            if (ui.name().equals(value)) {
                return ui;
            }
        }
        return null;
    }

    /**
     * Whether module sign is registered under the "more" module.
     */
    public static boolean isMoreModule(String sign) {
        if (TextUtils.isEmpty(sign)) {
            return false;
        }
        try {
            JSONArray signs = new JSONArray(getMultiValue(config_map, "more_modules", "[]"));
            for (int i = 0; i < signs.length(); i++) {
                if (sign.equals(signs.optString(i))) {
                    return true;
                }
            }
        } catch (JSONException e) {
            LogUtil.e("more_modules 解析失败: " + e.getMessage());
        }
        return false;
    }

    public static String getHomeModule() {
        return getMultiValue(config_map, "home_module", "");
    }

    /**
     * The statistics report address, under api_host unless absolute; "" when not set.
     */
    public static String getStatisticsUrl() {
        String value = getMultiValue(config_map, "statistics_url", "");
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return toAbsoluteUrl(value);
    }
}
