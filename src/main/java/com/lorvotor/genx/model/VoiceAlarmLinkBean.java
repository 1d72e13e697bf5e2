/*
 * Result code plus the list of detection types that can trigger a sound alarm. Each AlarmLinkBean
 * carries an alarm name, a time type, a link type and a Check flag. All four are set through
 * setters, but only the name and link type can be read back.
 */
package com.lorvotor.genx.model;

import java.util.List;

/**
 * 可联动声音告警的侦测类型列表。
 */
public class VoiceAlarmLinkBean {

    private int Resultcode;
    private List<AlarmLinkBean> AlarmLinkList;

    public void setResultcode(int resultcode) {
        Resultcode = resultcode;
    }

    public List<AlarmLinkBean> getAlarmLinkList() {
        return AlarmLinkList;
    }

    public void setAlarmLinkList(List<AlarmLinkBean> alarmLinkList) {
        AlarmLinkList = alarmLinkList;
    }

    public static class AlarmLinkBean {

        private String Alarm;
        private int AlarmTimeType;
        private int DetectLinkType;
        /**
         * False until setCheck is called.
         */
        private boolean Check;

        public String getAlarm() {
            return Alarm;
        }

        public int getDetectLinkType() {
            return DetectLinkType;
        }

        public void setAlarm(String alarm) {
            Alarm = alarm;
        }

        public void setAlarmTimeType(int alarmTimeType) {
            AlarmTimeType = alarmTimeType;
        }

        public void setDetectLinkType(int detectLinkType) {
            DetectLinkType = detectLinkType;
        }

        public void setCheck(boolean check) {
            Check = check;
        }
    }
}
