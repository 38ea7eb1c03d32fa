package common.helper.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date formats shared by the screens.
 */
public class DateUtil {

    /**
     * Compact local time stamp for file names, e.g. 20240501093015.
     */
    public static final DateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
}
