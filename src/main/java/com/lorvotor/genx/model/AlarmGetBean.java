/*
 * Gson target for an alarm reply. The top-level Data object maps to DataBean, whose four int
 * fields are only read through getters.
 */
package com.lorvotor.genx.model;

/**
 * 告警类型参数（Gson 映射 frmGetAlarmInfo 的整个回复），DataBean 为其中的 Data。
 */
public class AlarmGetBean {

    /**
     * Gson matches fields by name, so these names must equal the JSON keys. A missing key leaves
     * null here, or 0 for the ints.
     */
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {

        private int AlarmMode;
        private int LightAlarm;
        private int SirenAlarm;
        private int Duration;

        public int getAlarmMode() {
            return AlarmMode;
        }

        public int getLightAlarm() {
            return LightAlarm;
        }

        public int getSirenAlarm() {
            return SirenAlarm;
        }

        public int getDuration() {
            return Duration;
        }
    }
}
