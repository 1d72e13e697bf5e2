package com.lorvotor.genx.util;

import java.util.TimeZone;

public class TimeZoneUtil {

    /**
     * 本机当前时区与 UTC 的偏移，单位分钟（东为正）
     */
    public static int getTimeZoneOffset() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
    }
}
