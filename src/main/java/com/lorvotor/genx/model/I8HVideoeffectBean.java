/*
 * Read-only holder for five integer picture settings; with no setters, Gson fills the private
 * fields directly, so each JSON key must match a field name exactly.
 */
package com.lorvotor.genx.model;

/**
 * 画面色彩参数（Gson 映射回复的 Data.VideoEffect）。
 */
public class I8HVideoeffectBean {

    private int Brightness;
    private int Contrast;
    private int Saturation;
    private int Hue;
    private int Sharpness;

    public int getBrightness() {
        return Brightness;
    }

    public int getContrast() {
        return Contrast;
    }

    public int getSaturation() {
        return Saturation;
    }

    public int getHue() {
        return Hue;
    }

    public int getSharpness() {
        return Sharpness;
    }
}
