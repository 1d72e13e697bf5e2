/*
 * Reports the local offset from UTC and formats a duration as a clock string.
 */
package com.lorvotor.genx.util;

import java.util.Locale;
import java.util.TimeZone;

public class TimeZoneUtil {

    /**
     * 本机当前时区与 UTC 的偏移，单位分钟（东为正）
     */
    public static int getTimeZoneOffset() {
        // getOffset at the current instant includes daylight saving; UTC+8 gives 28800000 / 60000
        // = 480.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
    }

    /**
     * 毫秒转成 HH:mm:ss，不足一秒的部分舍去
     */
    public static String millisecondsToTime(int milliseconds) {
        int seconds = milliseconds / 1000;
        // 3725000 ms is 3725 s, which gives 01:02:05. Hours do not wrap at 24.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
