package com.ellelin.test.module.test.view;

import android.app.AlertDialog;

/**
 * Colours the logout dialog's buttons once it is shown, as the login dialog's.
 */
class LogoutShowListener extends LoginShowListener {

    LogoutShowListener(TestFragment fragment, AlertDialog dialog) {
        // All the colouring is done in LoginShowListener.onShow.
        super(fragment, dialog);
    }
}
