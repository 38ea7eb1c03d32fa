package com.ellelin.test.module.test.view;

import android.app.AlertDialog;

/**
 * Colours the Wi-Fi dialog's buttons once it is shown, as the login dialog's.
 */
class WifiShowListener extends LoginShowListener {

    /**
     * All the button colouring comes from LoginShowListener; this class adds nothing to it.
     */
    WifiShowListener(TestFragment fragment, AlertDialog dialog) {
        super(fragment, dialog);
    }
}
