package com.ellelin.test.util;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * sp to pixel conversion with the system's display metrics (for views drawing text).
 */
public class DimenUtil {

    public static int spToPx(int sp) {
        // System metrics ignore app-level overrides. Adding 0.5 rounds: 14 sp at scale 3.0 gives
        // 42.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }
}
