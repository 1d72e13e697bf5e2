/*
 * Converts between local-time text and epoch time in fixed patterns, and counts the days in a
 * month. Both parsers share parse, which returns 0 when the text does not match.
 */
package com.lorvotor.genx.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * "yyyyMMddHHmmss"（本地时间）转成秒
     */
    public static long dateToMillisecondv2(String date) {
        // Integer division drops the milliseconds, and a parse failure gives 0.
        return parse("yyyyMMddHHmmss", date) / 1000;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss"（本地时间）转成毫秒
     */
    public static long dateToMillisecondv3(String date) {
        return parse("yyyy-MM-dd HH:mm:ss", date);
    }

    /**
     * 毫秒转成 "yyyy-MM-dd-HH-mm-ss"（本地时间）
     */
    public static String millisecondToTimev2(long millisecond) {
        return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US).format(new Date(millisecond));
    }

    /**
     * 某年某月的天数
     */
    public static int getDaysByYearMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time, so only year, month and day 1 remain set.
        calendar.clear();
        // Calendar months start at 0, so month is taken as 1-based: February of a leap year
        // returns 29, and April returns 30.
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static long parse(String pattern, String date) {
        try {
            // Locale.US keeps digit parsing independent of the device language; the default time
            // zone applies.
            return new SimpleDateFormat(pattern, Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
