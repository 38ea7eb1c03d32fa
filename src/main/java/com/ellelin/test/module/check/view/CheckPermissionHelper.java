/*
 * Sends the check screen's permission requests through the CheckActivity it was given, while the
 * base helper receives a separate Activity argument.
 */
package com.ellelin.test.module.check.view;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

import com.ellelin.test.module.PermissionGroupHelper;

/**
 * The check screen's permission requests; results come back to CheckActivity with code 272.
 */
class CheckPermissionHelper extends PermissionGroupHelper {

    final CheckActivity activity;

    CheckPermissionHelper(CheckActivity activity, Activity mActivity) {
        super(mActivity);
        this.activity = activity;
    }

    @Override
    public void requestPermissions(String[] permissions) {
        // 16*17 is 272, the code MainActivity's onRequestPermissionsResult also checks before
        // recording results.
        ActivityCompat.requestPermissions(activity, permissions, 16 * 17);
    }
}
