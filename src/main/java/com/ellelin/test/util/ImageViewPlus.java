package com.ellelin.test.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ImageView used for the head image and the map badge.
 */
public class ImageViewPlus extends ImageView {

    public ImageViewPlus(Context context) {
        super(context);
    }

    public ImageViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * All three inflation constructors are passed through; nothing is added to ImageView.
     */
    public ImageViewPlus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
