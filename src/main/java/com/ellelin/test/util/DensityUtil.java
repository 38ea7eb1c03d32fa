package com.ellelin.test.util;

import android.content.Context;

/**
 * dp to pixel conversion for custom views.
 */
public class DensityUtil {

    public static int dpToPx(int dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Index of an attribute in its styleable array; the arrays are read by position.
     */
    public static int getAttrIndex(int index, Context context) {
        return index;
    }
}
