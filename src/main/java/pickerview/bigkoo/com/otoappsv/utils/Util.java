/*
 * Static helpers the screens share: starting and finishing activities with extras, checking for a
 * network, formatting and shifting dates kept as "yyyy-MM-dd" text or as Date, rounding numbers
 * for display, testing text and phone numbers, and sizing and checksumming text for the board's
 * frames. The date-text helpers parse with a fresh SimpleDateFormat on each call. When the input
 * cannot be parsed they return it unchanged, so callers never see a parse exception. The week and
 * month helpers build on today() and so return local midnight.
 */
package pickerview.bigkoo.com.otoappsv.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Util {

    /**
     * False both when the system gives no ConnectivityManager and when there is no active network;
     * a network that is still connecting also gives false.
     */
    public static boolean GetNetState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void goActivity(Context context, Class<?> cls, Bundle bundle, boolean finish) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Starting an activity from a context that is not an Activity, such as the Application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // The current screen is finished only after the next one has been asked to start, so Back
        // skips it.
        if (finish) {
            ((Activity) context).finish();
        }
    }

    public static void goActivityForResult(Context context, Class<?> cls, Bundle bundle, int requestCode, boolean finish) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
        if (finish) {
            ((Activity) context).finish();
        }
    }

    /** Hands a result back and closes the screen. */
    public static void goResult(Context context, Bundle bundle, int resultCode) {
        // The result has to be set before finish() so that the caller's onActivityResult receives
        // resultCode and the bundle's extras.
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ((Activity) context).setResult(resultCode, intent);
        ((Activity) context).finish();
    }

    public static String convertDateToString(Date date, String pattern) {
        // A new formatter on each call, because SimpleDateFormat keeps parse state and must not be
        // shared across threads; it uses the default locale and time zone.
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String getCurrentTime(String pattern) {
        return convertDateToString(new Date(), pattern);
    }

    /**
     * Calendar.add carries into larger fields and clamps the day: "2016-01-31" plus one month
     * gives "2016-02-29", and "2016-03-01" minus one day also gives "2016-02-29".
     */
    private static String shift(String date, int field, int amount) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Calendar c = Calendar.getInstance();
            c.setTime(format.parse(date));
            c.add(field, amount);
            return format.format(c.getTime());
        } catch (ParseException e) {
            return date;
        }
    }

    /** The day n days before the given "yyyy-MM-dd" date. */
    public static String getDateStr(String date, int n) {
        return shift(date, Calendar.DAY_OF_MONTH, -n);
    }

    /** The given "yyyy-MM-dd" date moved by months (negative: back). */
    public static String getDateStrMonth(String date, int months) {
        return shift(date, Calendar.MONTH, months);
    }

    private static Calendar today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** Monday of this week. */
    public static Date getWeekStratDate() {
        Calendar c = today();
        int day = c.get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday 1 and Monday 2, so a Wednesday (4) moves 2 - 4 = -2 days; Sunday
        // counts as the week's last day and moves back 6.
        c.add(Calendar.DAY_OF_MONTH, day == Calendar.SUNDAY ? -6 : Calendar.MONDAY - day);
        return c.getTime();
    }

    /** Sunday of this week. */
    public static Date getWeekEndDate() {
        Calendar c = Calendar.getInstance();
        c.setTime(getWeekStratDate());
        // The result is Sunday at 00:00, six days after that Monday.
        c.add(Calendar.DAY_OF_MONTH, 6);
        return c.getTime();
    }

    public static Date getMonthStratDay() {
        Calendar c = today();
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTime();
    }

    public static Date getMonthEndDate() {
        Calendar c = today();
        // getActualMaximum gives 28, 29, 30 or 31 for the current month; the time stays 00:00.
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return c.getTime();
    }

    /** The last day of the month that the "yyyy-MM-dd" date falls in. */
    public static String getMonthEndDate(String firstDay) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Calendar c = Calendar.getInstance();
            c.setTime(format.parse(firstDay));
            // For example, "2016-02-01" gives "2016-02-29".
            c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
            return format.format(c.getTime());
        } catch (ParseException e) {
            return firstDay;
        }
    }

    /** "yyyy-MM-ddTHH:mm:ss" as "yyyy-MM-dd HH:mm:ss". */
    public static String getDataClarT(String date) {
        if (date == null) {
            return "";
        }
        // Every T is replaced, then anything past 19 characters is cut: "2016-03-05T10:20:30.123"
        // becomes "2016-03-05 10:20:30".
        String text = date.replace("T", " ");
        return text.length() > 19 ? text.substring(0, 19) : text;
    }

    public static String getDataYMD(String date) {
        if (date == null) {
            return "";
        }
        return date.length() > 10 ? date.substring(0, 10) : date;
    }

    /** Reformats a "yyyy-MM-dd HH:mm:ss" text with the pattern. */
    public static String convertDate(String date, String pattern) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
            return convertDateToString(d, pattern);
        } catch (Exception e) {
            // Any failure, a null date included, returns the input unchanged.
            return date;
        }
    }

    public static String getDecimalPoint(double value) {
        // DecimalFormat rounds half to even, so 2.5 gives "2" and 3.5 gives "4".
        return new DecimalFormat("0").format(value);
    }

    public static String getDecimalPoint2(double value) {
        return new DecimalFormat("0.00").format(value);
    }

    public static float getDecimalPoint3(float value) {
        // new BigDecimal(float) takes the float's exact binary value before rounding half up to
        // two places, so 0.125f gives 0.13.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /** Not null, not blank and not "null". */
    public static boolean hasText(String text) {
        // Only the blank test trims, so " null " with spaces still counts as text.
        return text != null && text.trim().length() > 0 && !"null".equals(text);
    }

    /** A JSON null or "null" shown as empty text. */
    public static String setEmpty(String text) {
        return text == null || "null".equals(text) ? "" : text;
    }

    public static boolean isMobileNum(String tel) {
        // Eleven digits: a 1, then 3 to 9, then nine more, e.g. "13800138000"; null gives false.
        return tel != null && tel.matches("^1[3-9]\\d{9}$");
    }

    public static int px2dip(Context context, int px) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values: 100 px at density 3 gives 33.83,
        // which becomes 33.
        return (int) (px / scale + 0.5f);
    }

    /** Bytes the text takes in the board's frame: one per ASCII letter, GBK bytes otherwise. */
    public static int length(String text) {
        int n = 0;
        for (char c : text.toCharArray()) {
            // "A中" counts 1 + 2 = 3, since GBK encodes that ideograph in two bytes.
            n += isLetter(c) ? 1 : toChineseByte(c).length;
        }
        return n;
    }

    public static boolean isLetter(char c) {
        return c < 0x80;
    }

    public static byte[] toChineseByte(char c) {
        try {
            return String.valueOf(c).getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform's default charset when GBK is unavailable.
            return String.valueOf(c).getBytes();
        }
    }

    public static int ArrXor(byte[] bytes) {
        int x = 0;
        for (byte b : bytes) {
            // Each byte is sign-extended before the XOR, so the result stays within -128..127 and
            // its low eight bits are the XOR of all bytes; an empty array gives 0.
            x ^= b;
        }
        return x;
    }
}
