/*
 * Positive-button handler for the logout dialog; all sign-out work is delegated to the fragment's
 * logout, and no dismiss call is made here.
 */
package com.ellelin.test.module.test.view;

import android.content.DialogInterface;

/**
 * "退出登录": signs the user out.
 */
class LogoutPositiveListener implements DialogInterface.OnClickListener {
    final TestFragment fragment;

    LogoutPositiveListener(TestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.logout();
    }
}
