package com.zenbefen.android.factory.interfaces;

/**
 * A page with a list layout switch and a search; its container shows the matching menus.
 */
public interface SearchSwitchCaller {

    /**
     * Switches the page's list layout.
     */
    void switchLayout();

    void setObserver(Observer observer);

    /**
     * The container, told which menus the page wants.
     */
    interface Observer {
        void showMenuSearch(boolean show);

        void showMenuSwitch(boolean show);

        void showRightMenuSwitch(boolean isShow, String outlink);
    }
}
