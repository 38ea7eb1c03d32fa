package com.ellelin.test.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Number-to-text formatting for the screens, and the empty-text check.
 */
public class NumberFormatter {

    /**
     * At most two decimals, without trailing zeros: 12.345 -> "12.35", 95 -> "95".
     */
    public static String format(float value) {
        // DecimalFormat rounds half-even with the default locale's separator: 0.125 gives "0.12".
        return new DecimalFormat("0.##").format(value);
    }

    /**
     * Exactly the given number of decimals, rounded half up: (3408.9, 2) -> "3408.90".
     */
    public static String format(double value, int digits) {
        // BigDecimal(double) uses the exact binary value, so 2.675 gives "2.67".
        return new BigDecimal(value).setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
