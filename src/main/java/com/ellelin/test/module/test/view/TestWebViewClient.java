package com.ellelin.test.module.test.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the chart page's links inside the chart view instead of opening a browser.
 */
class TestWebViewClient extends WebViewClient {
    final TestFragment fragment;

    TestWebViewClient(TestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps navigation inside this view.
        view.loadUrl(url);
        return true;
    }
}
