/*
 * Positive-button handler for the login dialog that passes control straight to the fragment's
 * sendWxAuth; it makes no dismiss call of its own.
 */
package com.ellelin.test.module.test.view;

import android.content.DialogInterface;

/**
 * "微信登录": asks WeChat to sign the user in.
 */
class LoginPositiveListener implements DialogInterface.OnClickListener {
    final TestFragment fragment;

    LoginPositiveListener(TestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.sendWxAuth();
    }
}
