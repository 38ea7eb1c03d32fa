package com.ellelin.test.module.map.view.util;

import com.ellelin.test.R;
import com.ellelin.test.util.NumberFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * How the map tab shows a result's values, and the marker icon of each operator.
 */
public class DisplayFormat {

    /**
     * Bits per second as Mbit/s, at most two decimals: 52340000 -> "52.34".
     */
    public static String formatMegabytes(int bps) {
        // Float division keeps the decimals, so 1500000 -> 1.5 before formatting.
        return NumberFormatter.format(bps / 1000000f);
    }

    /**
     * The operator's name as stored with the result; "-" when there is none.
     */
    public static String getOperatorName(String testoperator) {
        // null or empty becomes "-", which getOperatorIcon maps to ic_mark_other.
        return NumberFormatter.isEmpty(testoperator) ? "-" : testoperator;
    }

    public static String formatTime(long msec, String pattern) {
        // A new formatter on every call, since SimpleDateFormat is not thread-safe. Uses the
        // device's time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(msec));
    }

    public static int getOperatorIcon(String testoperator) {
        String name = getOperatorName(testoperator);
        // Names must match exactly; anything else gets the generic marker.
        if (name.equals("中国移动")) {
            return R.mipmap.ic_mark_cmcc;
        } else if (name.equals("中国联通")) {
            return R.mipmap.ic_mark_cucc;
        } else if (name.equals("中国电信")) {
            return R.mipmap.ic_mark_ctcc;
        }
        return R.mipmap.ic_mark_other;
    }
}
