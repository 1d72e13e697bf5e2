/*
 * Write-only model of fill-light and day/night switching settings, built up through setters. The
 * nested DayNightMode groups the switch mode, a delay and one threshold for each switching
 * direction, and the outer object holds it under a field of the same name.
 */
package com.lorvotor.genx.model;

import java.util.List;

/**
 * 补光与日夜切换参数，字段名同 frmImageCapability / frmVideoParaEx 的键。
 */
public class LightConfigResultBean {

    private int SupportTWDR;
    private List<String> SupportLights;
    private String LightType;
    private int IcrLightMode;
    private int IcrLightAue;
    /**
     * The field and its type share one name. Where a type is expected, the name resolves to the
     * nested class; in setDayNightMode the bare name on the left resolves to this field.
     */
    private DayNightMode DayNightMode;

    public void setSupportTWDR(int supportTWDR) {
        SupportTWDR = supportTWDR;
    }

    public void setSupportLights(List<String> supportLights) {
        SupportLights = supportLights;
    }

    public void setLightType(String lightType) {
        LightType = lightType;
    }

    public void setIcrLightMode(int icrLightMode) {
        IcrLightMode = icrLightMode;
    }

    public void setIcrLightAue(int icrLightAue) {
        IcrLightAue = icrLightAue;
    }

    public void setDayNightMode(DayNightMode dayNightMode) {
        DayNightMode = dayNightMode;
    }

    /**
     * Static nested, so it is created without an outer instance and then handed to
     * setDayNightMode.
     */
    public static class DayNightMode {

        private int DayNightMode;
        private int Delay;
        private int NightToDayThreshold;
        private int DayToNightThreshold;

        public void setDayNightMode(int dayNightMode) {
            DayNightMode = dayNightMode;
        }

        public void setDelay(int delay) {
            Delay = delay;
        }

        public void setNightToDayThreshold(int nightToDayThreshold) {
            NightToDayThreshold = nightToDayThreshold;
        }

        public void setDayToNightThreshold(int dayToNightThreshold) {
            DayToNightThreshold = dayToNightThreshold;
        }
    }
}
