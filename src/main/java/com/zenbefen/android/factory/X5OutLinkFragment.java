package com.zenbefen.android.factory;

/**
 * The web page for links on hosts other than kdt.im. The X5 web SDK it was meant to use is not
 * available, so it is the same page as OutLinkFragment, on the system WebView.
 */
public class X5OutLinkFragment extends OutLinkFragment {
}
