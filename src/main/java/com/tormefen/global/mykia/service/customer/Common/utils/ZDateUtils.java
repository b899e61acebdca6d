/*
 * Formats and converts date strings: the current time in a caller-given pattern, yyyyMMdd strings
 * turned into the display forms chosen by CONVERT_TYPE, dotted day.month.year strings turned back
 * into digits, a day offset from today, and the two months ending at a given month.
 * getLastThisMonth builds on getConvertFormat, which in turn hands parsing and formatting to
 * DateTimeUtils.
 */
package com.tormefen.global.mykia.service.customer.Common.utils;

import com.ixrotec.modulelib.utils.HmDateUtil;
import com.tormefen.global.mykia.service.customer.Common.datetimeutils.DateTimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ZDateUtils {

    public static String getCurrentDate(String format) {
        // Uses the default locale; an invalid pattern makes the SimpleDateFormat constructor throw
        // IllegalArgumentException.
        SimpleDateFormat mFormat = new SimpleDateFormat(format);
        long mNow = System.currentTimeMillis();
        Date mDate = new Date(mNow);

        return mFormat.format(mDate);
    }

    /**
     * getConvertFormat honours every value; getFlatDate only honours YYYY_mm_DD and YYYY_mm.
     */
    public enum CONVERT_TYPE {
        EE_DD_MMM_YYYY,
        DD_MMM_YYYY,
        DD_MMM_YYYY_DOT,
        MMMM_YYYY,
        MMM_YYYY,
        YYYY_mm_DD,
        YYYY_mm
    }

    /**
     * format 을 수정 해 줌
     *
     * @param date yyyymmdd
     * @return
     */
    public static String getConvertFormat(String date, CONVERT_TYPE type) {
        if (ObjectUtils.isEmpty(date)) return "";

        // Input must hold at least eight characters, or substring throws
        // StringIndexOutOfBoundsException; anything after the eighth is ignored, and the digits
        // are rebuilt as yyyy-MM-dd for DateTimeUtils.formatDate.
        date = String.format("%s-%s-%s", date.substring(0, 4), date.substring(4, 6), date.substring(6, 8));
        Date mDate = DateTimeUtils.formatDate(date, Locale.US);
        if (type == CONVERT_TYPE.EE_DD_MMM_YYYY)
            return DateTimeUtils.formatWithPattern(mDate, "EE, dd, MMM, yyyy", "");
        else if (type == CONVERT_TYPE.DD_MMM_YYYY)
            return DateTimeUtils.formatWithPattern(mDate, "dd, MMM, yyyy", "");
        else if (type == CONVERT_TYPE.DD_MMM_YYYY_DOT)
            return DateTimeUtils.formatWithPattern(mDate, "dd.MMM.yyyy", "");
        else if (type == CONVERT_TYPE.MMMM_YYYY)
            return DateTimeUtils.formatWithPattern(mDate, "MMMM, yyyy", "");
        else if (type == CONVERT_TYPE.MMM_YYYY)
            return DateTimeUtils.formatWithPattern(mDate, "MMM, yyyy", "");
        else if (type == CONVERT_TYPE.YYYY_mm_DD)
            return DateTimeUtils.formatWithPattern(mDate, "yyyyMMdd", "");
        else if (type == CONVERT_TYPE.YYYY_mm)
            return DateTimeUtils.formatWithPattern(mDate, "yyyyMM", "");

        // Reached only when type is null.
        return "";
    }

    public static String getFlatDate(String dateTime, CONVERT_TYPE type) {
        if (ObjectUtils.isEmpty(dateTime)) return "";
        // Expects day, month abbreviation and year separated by literal dots; fewer than three
        // parts gives an empty string.
        String[] datetimes = dateTime.split("\\.");
        if (datetimes.length < 3) return "";
        String month = "";
        // Month names are matched case-insensitively against English three-letter abbreviations;
        // an unknown name leaves month empty, so 05.Foo.Y gives Y05 for YYYY_mm_DD.
        if ("JAN".equalsIgnoreCase(datetimes[1])) month = "01";
        else if ("FEB".equalsIgnoreCase(datetimes[1])) month = "02";
        else if ("MAR".equalsIgnoreCase(datetimes[1])) month = "03";
        else if ("APR".equalsIgnoreCase(datetimes[1])) month = "04";
        else if ("MAY".equalsIgnoreCase(datetimes[1])) month = "05";
        else if ("JUN".equalsIgnoreCase(datetimes[1])) month = "06";
        else if ("JUL".equalsIgnoreCase(datetimes[1])) month = "07";
        else if ("AUG".equalsIgnoreCase(datetimes[1])) month = "08";
        else if ("SEP".equalsIgnoreCase(datetimes[1])) month = "09";
        else if ("OCT".equalsIgnoreCase(datetimes[1])) month = "10";
        else if ("NOV".equalsIgnoreCase(datetimes[1])) month = "11";
        else if ("DEC".equalsIgnoreCase(datetimes[1])) month = "12";

        dateTime = "";
        // Any other type returns an empty string.
        if (type == CONVERT_TYPE.YYYY_mm_DD)
            dateTime = String.format("%s%s%s", datetimes[2], month, datetimes[0]);
        else if (type == CONVERT_TYPE.YYYY_mm)
            dateTime = String.format("%s%s", datetimes[2], month);

        return dateTime;
    }

    public static int getDiffMonth(String date) {
        // Takes the difference HmDateUtil reports between date and today, adds one, divides by 30
        // and truncates, so 59 gives 2 and 58 gives 1.
        int diffDate = (int) ((HmDateUtil.doDiffOfDate(date, HmDateUtil.getToDay()) + 1) / 30);
        return diffDate;
    }

    public static String getCurrentDateTime(String pattern) {
        long mNow = System.currentTimeMillis();
        Date mDate = new Date(mNow);
        SimpleDateFormat mFormat = new SimpleDateFormat(pattern);
        return mFormat.format(mDate);
    }

    public static String getBeforeDateTime(int before) {
        String pattern = "yyyyMMdd";
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());

        Calendar calendar = Calendar.getInstance();
        // Adds before days to today, so a negative value moves back and a positive one moves
        // forward.
        calendar.add(Calendar.DATE, before);

        return format.format(calendar.getTime());
    }

    /**
     * Returns the abbreviated names of the month before ym and of ym itself, in that order; ym
     * must contain a dash, or date[1] throws ArrayIndexOutOfBoundsException.
     */
    public static ArrayList<String> getLastThisMonth(String ym){ //yyyy-MM
        ArrayList<String> res = new ArrayList<>();

        String[] date = ym.split("-");
        String year = date[0];
        String month = date[1];

        String pattern = "yyyyMMdd";
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        Calendar calendar = Calendar.getInstance();


        // Calendar months count from 0, so month 03 sets the 1st of April; subtracting two gives
        // the 1st of February, and the second block's minus one gives the 1st of March.
        calendar.set(Integer.valueOf(year), Integer.valueOf(month), 1);
        calendar.add(Calendar.MONTH, -2);
        // The yyyyMMdd text goes back through getConvertFormat, and splitting at the comma keeps
        // only the month part of the MMM, yyyy form.
        res.add(getConvertFormat(format.format(calendar.getTime()), CONVERT_TYPE.MMM_YYYY).split(",")[0]);

        calendar.set(Integer.valueOf(year), Integer.valueOf(month), 1);
        calendar.add(Calendar.MONTH, -1);
        res.add(getConvertFormat(format.format(calendar.getTime()), CONVERT_TYPE.MMM_YYYY).split(",")[0]);

        return res;
    }
}
