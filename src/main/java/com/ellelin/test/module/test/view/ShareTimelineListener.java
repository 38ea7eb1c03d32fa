/*
 * Share-dialog handler that passes true and the bitmap to the fragment's sendImageToWx, then
 * closes the dialog; the boolean is the only difference from ShareFriendListener.
 */
package com.ellelin.test.module.test.view;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;

/**
 * "朋友圈": shares the result image to WeChat Moments.
 */
class ShareTimelineListener implements View.OnClickListener {
    final TestFragment fragment;
    final Bitmap bitmap;
    final AlertDialog dialog;

    ShareTimelineListener(TestFragment fragment, Bitmap bitmap, AlertDialog dialog) {
        this.fragment = fragment;
        this.bitmap = bitmap;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.fragment.sendImageToWx(true, this.bitmap);
        this.dialog.dismiss();
    }
}
