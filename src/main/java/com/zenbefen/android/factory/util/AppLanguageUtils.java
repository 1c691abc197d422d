package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 按配置的 attrs/language 切换界面语言
 */
public class AppLanguageUtils {

    public static Context attachBaseContext(Context context) {
        // No language in the config (or no config loaded yet) keeps the context as it is.
        String language = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/language", "");
        if (TextUtils.isEmpty(language)) {
            return context;
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(Locale.forLanguageTag(language));
        return context.createConfigurationContext(configuration);
    }
}
