package com.ellelin.test.util;

/**
 * The clock the app stamps its records with.
 */
public class TimeUtil {

    /**
     * @return now, in milliseconds since the epoch
     */
    public static long getCurrentTime() {
        // Wall-clock time, so stamps jump when the user or network changes the clock.
        return System.currentTimeMillis();
    }
}
