/*
 * Base for activities that must pass a permission check before going on. checkAndStart either
 * requests the listed permissions with request code 1 or calls onPermissionsReady at once. The
 * result callback for code 1 calls onPermissionsReady whatever the user chose, so subclasses put
 * their next step there.
 */
package com.ellelin.test.module;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import common.helper.util.Logger;

import com.ellelin.test.base.view.BaseActivity;

abstract class PermissionActivity extends BaseActivity {

    /**
     * Holds no entries, so checkPermissions returns true and checkAndStart goes straight to
     * onPermissionsReady.
     */
    private String[] permissions = new String[0];

    public abstract void onPermissionsReady();

    //--------------------------------

    private boolean checkPermissions(String[] permissions) {
        boolean res = true;
        for (String permission : permissions) {
            // Because of &&, checkSelfPermission is no longer called once one permission is found
            // missing; an empty array gives true.
            res = res && (ContextCompat.checkSelfPermission(this, permission)
                    == PackageManager.PERMISSION_GRANTED);
        }
        return res;
    }

    public void checkAndStart() {
        if (!checkPermissions(permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 1);
        } else {
            onPermissionsReady();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (1 == requestCode) {
            // Denied permissions are logged only when both arrays have the same length;
            // onPermissionsReady runs either way.
            if (permissions.length == grantResults.length) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        Logger.log("Permission", "--No Granted:" + permissions[i]);
                    }
                }
            }
            onPermissionsReady();
        }
    }
}
