package com.ellelin.test.util;

import android.content.Context;

/**
 * Looks up the Linux uid of an installed package.
 */
public class AppUidHelper {

    /**
     * @return the package's uid, or -1 when it is not installed
     */
    public static int getUid(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0).uid;
        } catch (Exception e) {
            // A package that is not installed, or any other failure, gives -1.
            e.printStackTrace();
            return -1;
        }
    }
}
