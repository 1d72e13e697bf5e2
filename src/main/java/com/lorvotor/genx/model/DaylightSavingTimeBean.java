/*
 * Holds daylight-saving settings whose start and stop points arrive as digit strings. DayBean
 * keeps both the raw strings and the numbers parsed from them. The numbers are filled only by an
 * explicit parse call, so callers must parse after the strings have been set or deserialized.
 */
package com.lorvotor.genx.model;

/**
 * 夏令时设置。Offset 以分钟计；StartDay、StopDay 为开始和结束时刻。
 */
public class DaylightSavingTimeBean {

    private int Enable;
    private int Offset;
    private int Type;
    private DayBean StartDay;
    private DayBean StopDay;

    public int getEnable() {
        return Enable;
    }

    public void setEnable(int enable) {
        Enable = enable;
    }

    public int getOffset() {
        return Offset;
    }

    public void setOffset(int offset) {
        Offset = offset;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public DayBean getStartDay() {
        return StartDay;
    }

    public void setStartDay(DayBean startDay) {
        StartDay = startDay;
    }

    public DayBean getStopDay() {
        return StopDay;
    }

    public void setStopDay(DayBean stopDay) {
        StopDay = stopDay;
    }

    /**
     * MonthWeekDay 为 "MMWWDD"（月、第几周、星期几），Time 为 "HHMMSS"，各两位数字。
     * parseMonthWeekDay、parseTime 把它们拆成数值。
     */
    public static class DayBean {

        private String MonthWeekDay;
        private String Time;
        /**
         * These derived fields stay 0 until parseMonthWeekDay or parseTime runs. They are not
         * refreshed when the setters change the strings.
         */
        private int month;
        private int week;
        private int day;
        private int hour;
        private int minute;

        public String getMonthWeekDay() {
            return MonthWeekDay;
        }

        public void setMonthWeekDay(String monthWeekDay) {
            MonthWeekDay = monthWeekDay;
        }

        public String getTime() {
            return Time;
        }

        public void setTime(String time) {
            Time = time;
        }

        // "030200" -> 月 3，第 2 周，星期 0
        public void parseMonthWeekDay() {
            // Needs at least six characters. A null string throws NullPointerException, a shorter
            // one throws StringIndexOutOfBoundsException, and non-digits throw
            // NumberFormatException.
            month = Integer.parseInt(MonthWeekDay.substring(0, 2));
            week = Integer.parseInt(MonthWeekDay.substring(2, 4));
            // Takes characters 4 and 5. For example, "100506" gives month 10, week 5, day 6.
            day = Integer.parseInt(MonthWeekDay.substring(4, 6));
        }

        // "023000" -> 2 点 30 分
        public void parseTime() {
            // Only the first four characters are read, so the seconds pair is ignored. A Time
            // shorter than four characters throws.
            hour = Integer.parseInt(Time.substring(0, 2));
            // For example, "235959" gives hour 23 and minute 59.
            minute = Integer.parseInt(Time.substring(2, 4));
        }

        public int getMonth() {
            return month;
        }

        public int getWeek() {
            return week;
        }

        public int getDay() {
            return day;
        }

        public int getHour() {
            return hour;
        }

        public int getMinute() {
            return minute;
        }
    }
}
