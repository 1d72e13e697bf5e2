/*
 * Mutable time settings with a getter and setter for each field. The presenter reads them to build
 * the NTP and time zone request body and keeps the whole bean as the request's attached data.
 */
package com.lorvotor.genx.model;

/**
 * 设备时间设置。TimeZone：IPC 为分钟偏移，NVR 为时区类型（TimeZoneType）；
 * Time 形如 "yyyy-MM-ddTHH:mm:ss+HH:mm"。
 */
public class TimeSetBean {

    private int EnableNTP;
    private String NTPServer;
    private int TimeInterval;
    /**
     * For an IPC this is a count of minutes that setTimeConfig4IPC splits with / and %. For
     * example, 330 gives 5 and 30, and -330 gives -5 and -30 because Java division truncates
     * toward zero.
     */
    private int TimeZone;
    private String Time;

    public int getEnableNTP() {
        return EnableNTP;
    }

    public void setEnableNTP(int enableNTP) {
        EnableNTP = enableNTP;
    }

    public String getNTPServer() {
        return NTPServer;
    }

    public void setNTPServer(String NTPServer) {
        this.NTPServer = NTPServer;
    }

    public int getTimeInterval() {
        return TimeInterval;
    }

    public void setTimeInterval(int timeInterval) {
        TimeInterval = timeInterval;
    }

    public int getTimeZone() {
        return TimeZone;
    }

    public void setTimeZone(int timeZone) {
        TimeZone = timeZone;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }
}
