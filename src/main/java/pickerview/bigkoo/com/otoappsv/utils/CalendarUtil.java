/*
 * Formats the current time with a pattern in the default locale and time zone, or returns the
 * current epoch time in whole seconds as a decimal string.
 */
package pickerview.bigkoo.com.otoappsv.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CalendarUtil {

    public String getNowTime(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** The request time stamp, in seconds. */
    public static String getTime() {
        // Integer division truncates, so 12345 ms gives "12".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
