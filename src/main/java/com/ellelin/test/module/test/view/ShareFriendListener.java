/*
 * Share-dialog handler that passes false and the bitmap to the fragment's sendImageToWx, then
 * closes the dialog.
 */
package com.ellelin.test.module.test.view;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;

/**
 * "微信好友": shares the result image to a WeChat chat.
 */
class ShareFriendListener implements View.OnClickListener {
    final TestFragment fragment;
    final Bitmap bitmap;
    final AlertDialog dialog;

    ShareFriendListener(TestFragment fragment, Bitmap bitmap, AlertDialog dialog) {
        this.fragment = fragment;
        this.bitmap = bitmap;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The call is made before dismiss, so the fragment receives the bitmap while the dialog is
        // still showing.
        this.fragment.sendImageToWx(false, this.bitmap);
        this.dialog.dismiss();
    }
}
