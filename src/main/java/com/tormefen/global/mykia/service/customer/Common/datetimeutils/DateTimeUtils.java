/*
 * Converts between date strings and Date objects for display.
 */
package com.tormefen.global.mykia.service.customer.Common.datetimeutils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {
    private DateTimeUtils() {
    }

    /**
     * Parses "yyyy-MM-dd"; null when the text does not parse.
     */
    public static Date formatDate(String date, Locale locale) {
        try {
            // parse reads only a leading prefix, so extra text after the date is ignored. Lenient
            // parsing turns "2021-02-30" into 2 March, and a null date throws NullPointerException
            // rather than returning null.
            return new SimpleDateFormat("yyyy-MM-dd", locale).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Month and day names are always English ("Mar", "Tue"). The third argument is not used. A
     * null date gives "".
     */
    public static String formatWithPattern(Date date, String pattern, String unused) {
        if (date == null) return "";
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }
}
