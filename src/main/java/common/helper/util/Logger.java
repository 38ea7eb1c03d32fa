/*
 * Forwards tagged messages to logcat: log writes at info level, d at debug, and error at error
 * level.
 */
package common.helper.util;

import android.util.Log;

/**
 * The app's log output (logcat).
 */
public class Logger {

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
