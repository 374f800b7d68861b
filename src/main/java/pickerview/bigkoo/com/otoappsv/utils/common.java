/*
 * Builds the StartDate and EndDate texts from a Date, using Util's formatter.
 */
package pickerview.bigkoo.com.otoappsv.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Dates as the list requests send them (StartDate / EndDate), e.g. "2016-03-05".
 */
public class common {

    /** "yyyy-MM-dd" of the day that lies the given number of days before date (15 → two weeks and a day back). */
    public static String getBeforeDate(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar borrows across months: 2016-03-05 minus 15 days gives "2016-02-19", because
        // 2016 has a 29 February.
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return getDateToString(calendar.getTime());
    }

    /** "yyyy-MM-dd" of date. */
    public static String getDateToString(Date date) {
        return Util.convertDateToString(date, "yyyy-MM-dd");
    }
}
