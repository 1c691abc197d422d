package com.zenbefen.android.factory.constants;

/**
 * Main UI styles the config's "main_ui" can name.
 */
public enum MainUI {
    tabbed
}
