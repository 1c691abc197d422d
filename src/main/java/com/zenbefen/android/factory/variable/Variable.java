package com.zenbefen.android.factory.variable;

/**
 * App-wide values. WIDTH and HEIGHT are the display size in pixels, set by MainApplication.
 */
public class Variable {

    public static int WIDTH;
    public static int HEIGHT;

    public static boolean IS_DEBUG = false;

    /**
     * Package of the fragment classes that module "ui" names and detail class names resolve in.
     */
    public static final String GENERAL_PACKAGE_NAME = "com.zenbefen.android.factory.";

    /**
     * Delay in milliseconds before a fragment jumps to the tab its arguments ask for.
     */
    public static final long DYNAMIC_TAB_DELAY = 300;
}
