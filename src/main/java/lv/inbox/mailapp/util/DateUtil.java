/*
 * Formats message timestamps in two styles: a compact one for lists and a day-plus-time one for
 * detail views. Both pick their form by asking isDaysAgo about today first and then yesterday, so
 * the order of the checks decides which label wins. All comparisons use the default time zone
 * through Calendar.getInstance.
 */
package lv.inbox.mailapp.util;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.Date;

import lv.inbox.mailapp.R;

/**
 * Dates of messages as shown to the user, in the device's locale and 12/24 hour setting.
 */
public class DateUtil {

    /**
     * Short form for lists: the time for today, "Yesterday", day and month within this year, the
     * full date before that.
     */
    public static String dateToString(Date date, Context context) {
        // Future dates never match today or yesterday, so within the current year they fall
        // through to the day-and-month form.
        if (isDaysAgo(date, 0)) {
            return DateFormat.getTimeFormat(context).format(date);
        }
        if (isDaysAgo(date, 1)) {
            return context.getString(R.string.yesterday);
        }
        if (isSameYear(date)) {
            return DateUtils.formatDateTime(context, date.getTime(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
        }
        return DateFormat.getDateFormat(context).format(date);
    }

    /**
     * Day and time: "Today 14:05", "Yesterday 14:05" or the long date followed by the time.
     */
    public static String dateToLongString(Date date, Context context) {
        // Formatted once up front because every branch appends the same time.
        String time = DateFormat.getTimeFormat(context).format(date);
        if (isDaysAgo(date, 0)) {
            return context.getString(R.string.today) + " " + time;
        }
        if (isDaysAgo(date, 1)) {
            return context.getString(R.string.yesterday) + " " + time;
        }
        return DateFormat.getLongDateFormat(context).format(date) + " " + time;
    }

    /**
     * Compares calendar days, not elapsed hours, and Calendar.add rolls the year. On the first day
     * of a year, days 1 moves the target to the last day of the previous year. A message sent a
     * minute before midnight already counts as yesterday one minute after midnight.
     */
    private static boolean isDaysAgo(Date date, int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -days);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && cal.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }

    private static boolean isSameYear(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }
}
