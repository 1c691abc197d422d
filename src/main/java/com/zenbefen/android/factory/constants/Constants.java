package com.zenbefen.android.factory.constants;

public class Constants {

    /**
     * Argument key of the bottom menu height (dp) a page reserves.
     */
    public static final String MENU_HEIGHT = "MENU_HEIGHT";
}
