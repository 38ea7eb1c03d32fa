package com.ellelin.test.module.map.view.binding;

import android.graphics.Bitmap;

import com.ellelin.test.R;
import com.ellelin.test.util.ImageViewPlus;

/**
 * Binds the map tab's badge: the given picture, or the app logo while there is none.
 */
public class ImageBinder {

    public static void setImage(ImageViewPlus view, Bitmap bitmap) {
        // MapVm gives null while logged out or when there is no head image yet.
        if (bitmap == null) {
            view.setImageResource(R.mipmap.logo);
        } else {
            view.setImageBitmap(bitmap);
        }
    }
}
