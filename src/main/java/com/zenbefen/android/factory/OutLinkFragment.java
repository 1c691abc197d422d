/*
 * Shows the page at argument outLink in a WebView built in code, with JavaScript on. A plain
 * WebViewClient keeps clicked links in this view instead of handing them to another app.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * A web page showing argument "outLink". Links open inside the page.
 */
public class OutLinkFragment extends Fragment {
    private WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = new WebView(inflater.getContext());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        // Missing arguments or an empty link leave the view blank, with nothing loaded.
        String outLink = getArguments() == null ? null : getArguments().getString("outLink");
        if (!TextUtils.isEmpty(outLink)) {
            mWebView.loadUrl(outLink);
        }
        return mWebView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroy frees the WebView's resources, and clearing the field drops the dead view.
        mWebView.destroy();
        mWebView = null;
    }
}
