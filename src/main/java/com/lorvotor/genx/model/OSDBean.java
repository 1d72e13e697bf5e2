/*
 * Read-only on-screen display settings for a channel: time and name overlay switches, the date
 * format, the name text and an X/Y overlay position, all set by Gson.
 */
package com.lorvotor.genx.model;

/**
 * 通道 OSD 参数（Gson 映射回复的 Data.OSD）。
 */
public class OSDBean {

    private int TimeEnable;
    private int DateFormat;
    private int NameEnable;
    private String Name;
    private int PosX;
    private int PosY;

    public int getTimeEnable() {
        return TimeEnable;
    }

    public int getDateFormat() {
        return DateFormat;
    }

    public int getNameEnable() {
        return NameEnable;
    }

    public String getName() {
        return Name;
    }

    public int getPosX() {
        return PosX;
    }

    public int getPosY() {
        return PosY;
    }
}
