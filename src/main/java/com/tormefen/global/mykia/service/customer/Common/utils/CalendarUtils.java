/*
 * Date helpers built on SimpleDateFormat and Calendar that parse, format, reformat, truncate and
 * shift dates. Every call makes a new SimpleDateFormat, so the methods share no state. Overloads
 * without a Locale use the device's default locale, so month names there follow the device
 * language.
 */
package com.tormefen.global.mykia.service.customer.Common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarUtils {
    private CalendarUtils() {
    }

    /**
     * Reformats a date string, e.g. "05.Mar.2021" with "dd.MMM.yyyy" to "yyyyMMdd" gives
     * "20210305". Text that does not parse (or null) gives "".
     */
    public static String convertPatternToPattern(String fromPattern, String toPattern, String value, Locale locale) {
        try {
            // One locale serves both patterns, so a month name such as "Mar" must be in that
            // locale's language. Lenient parsing moves "31.Feb.2021" to 3 March.
            Date date = new SimpleDateFormat(fromPattern, locale).parse(value);
            return new SimpleDateFormat(toPattern, locale).format(date);
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    public static String dateToString(String pattern, Date date, Locale locale) {
        // A null date throws NullPointerException; nothing here catches it.
        return new SimpleDateFormat(pattern, locale).format(date);
    }

    public static String dateToString(String pattern, Date date) {
        // Uses the default locale, so with "MMM" the month name follows the device language.
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * A new Calendar set to the start of today on every call, so callers may change it.
     */
    public static Calendar todayCalendar() {
        Calendar today = Calendar.getInstance();
        // HOUR_OF_DAY is used instead of HOUR so the result is midnight whatever the AM/PM field
        // holds.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today;
    }

    /**
     * Epoch milliseconds of the parsed date, or 0 when it does not parse.
     */
    public static long convertTime(String pattern, String date, Locale locale) {
        try {
            // Times are read in the device time zone, so the same text gives different
            // milliseconds in different zones. A null date string is not caught.
            return new SimpleDateFormat(pattern, locale).parse(date).getTime();
        } catch (ParseException e) {
            // 0 is also a valid epoch time, so callers cannot tell a failure from that instant.
            return 0;
        }
    }

    public static String convertTime(String pattern, long millis, Locale locale) {
        return new SimpleDateFormat(pattern, locale).format(new Date(millis));
    }

    public static String getToday(String pattern, Locale locale) {
        return new SimpleDateFormat(pattern, locale).format(new Date());
    }

    /**
     * null when the text does not parse.
     */
    public static Date patternToDate(String pattern, String value) {
        try {
            // The default locale and time zone are used, as in the other overloads without a
            // Locale.
            return new SimpleDateFormat(pattern).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Drops what the pattern does not show; with "yyyyMMdd" the result is midnight of that day, so
     * two dates of the same day compare equal.
     */
    public static Date patternToDate(String pattern, Date date) {
        // Formats and then parses with the same pattern. A Date at 14:30 goes through "yyyyMMdd"
        // text and comes back at 00:00 of the same day.
        return patternToDate(pattern, dateToString(pattern, date));
    }

    /**
     * Now moved by offset months (-1 is the previous month, 1 the next).
     */
    public static Calendar getDayCalendar(int offset) {
        Calendar cal = Calendar.getInstance();
        // The time of day is kept. Day overflow is pulled back, so 31 March with offset -1 gives
        // the last day of February, and crossing a year boundary changes the year.
        cal.add(Calendar.MONTH, offset);
        return cal;
    }

    public static Calendar dateToCaledndar(Date date) {
        Calendar cal = Calendar.getInstance();
        // The result is in the default time zone, and a null date throws.
        cal.setTime(date);
        return cal;
    }
}
