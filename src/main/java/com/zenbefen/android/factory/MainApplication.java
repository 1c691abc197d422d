/*
 * Runs once at app start, before any activity: keeps this instance for static access, loads the
 * shipped config through ConfigureUtils, and stores the screen's pixel size in Variable.
 */
package com.zenbefen.android.factory;

import android.app.Application;
import android.util.DisplayMetrics;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;

/**
 * The app's start: loads the shipped config and records the display size.
 */
public class MainApplication extends Application {

    private static MainApplication instance;

    /**
     * Null until onCreate has run.
     */
    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ConfigureUtils.init(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Variable.WIDTH = metrics.widthPixels;
        Variable.HEIGHT = metrics.heightPixels;
    }
}
