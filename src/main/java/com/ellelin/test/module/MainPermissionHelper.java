/*
 * Binds the group permission helper to the activity, so each single-permission request the helper
 * makes goes to the system with request code 16 * 17 = 272.
 */
package com.ellelin.test.module;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

class MainPermissionHelper extends PermissionGroupHelper {

    final MainActivity activity;

    MainPermissionHelper(MainActivity activity, Activity mActivity) {
        super(mActivity);
        this.activity = activity;
    }

    @Override
    public void requestPermissions(String[] permissions) {
        // This code differs from the request code 1 that
        // PermissionActivity.onRequestPermissionsResult checks.
        ActivityCompat.requestPermissions(activity, permissions, 16 * 17);
    }
}
