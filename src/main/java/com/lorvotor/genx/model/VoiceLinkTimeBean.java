/*
 * Wrapper for the reply's Data object. DataBean holds an enable flag, editable through setEnable,
 * and Sched as a list of strings; setAIVoiceTime serializes the whole DataBean back with Gson.
 */
package com.lorvotor.genx.model;

import java.util.List;

/**
 * 告警布防时间（Gson 映射 frmActionAlarmTimePara 的整个回复），DataBean 为其中的 Data。
 */
public class VoiceLinkTimeBean {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {

        private int Enable;
        private List<String> Sched;

        public int getEnable() {
            return Enable;
        }

        public void setEnable(int enable) {
            Enable = enable;
        }

        public List<String> getSched() {
            return Sched;
        }
    }
}
