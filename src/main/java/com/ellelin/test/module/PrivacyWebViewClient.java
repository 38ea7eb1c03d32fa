package com.ellelin.test.module;

import android.webkit.WebViewClient;

/**
 * Privacy-policy page in the welcome dialog: its links open in the dialog.
 */
class PrivacyWebViewClient extends WebViewClient {

    final WelcomeActivity activity;

    /**
     * One client per welcome screen, holding that screen's activity.
     */
    PrivacyWebViewClient(WelcomeActivity activity) {
        this.activity = activity;
    }
}
