package com.zenbefen.android.util;

import androidx.fragment.app.Fragment;

public class ReflectUtil {

    /**
     * Creates the fragment of the given full class name, or null when the class is absent or is
     * not a Fragment.
     */
    public static Fragment getFragment(String className) {
        try {
            Class<?> cls = Class.forName(className);
            if (!Fragment.class.isAssignableFrom(cls)) {
                return null;
            }
            return (Fragment) cls.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            LogUtil.e("没有找到 " + className);
            return null;
        }
    }
}
