/*
 * Gives the warning module its own access to two date helpers by passing every call straight to
 * pickerview.bigkoo.com.otoappsv.utils.common, which does all the formatting and date arithmetic.
 */
package pickerview.bigkoo.com.otoappsv.oldWarring.OldUtil;

import java.util.Date;

/**
 * Date helpers of the warning module; the same as utils.common, which does the work.
 */
public class common {

    /** "yyyy-MM-dd" of the day that lies the given number of days before date. */
    public static String getBeforeDate(Date date, int days) {
        return pickerview.bigkoo.com.otoappsv.utils.common.getBeforeDate(date, days);
    }

    /** "yyyy-MM-dd" of date. */
    public static String getDateToString(Date date) {
        return pickerview.bigkoo.com.otoappsv.utils.common.getDateToString(date);
    }
}
