package com.ellelin.test.util;

import android.content.Context;

/**
 * dp to pixel conversion for custom views.
 */
public class DensityUtil {

    public static int dpToPx(int dp, Context context) {
        // Adding 0.5 rounds to nearest: 3 dp at density 2.625 is 7.875, giving 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
