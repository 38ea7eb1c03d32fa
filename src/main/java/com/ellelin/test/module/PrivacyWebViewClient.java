package com.ellelin.test.module;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Privacy-policy page in the welcome dialog: the bundled pages open in the dialog, web links in
 * the browser.
 */
class PrivacyWebViewClient extends WebViewClient {

    final WelcomeActivity activity;

    PrivacyWebViewClient(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("file:")) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
