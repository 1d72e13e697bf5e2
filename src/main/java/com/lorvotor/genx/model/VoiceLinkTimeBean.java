package com.lorvotor.genx.model;

/**
 * 告警布防时间（Gson 映射 frmActionAlarmTimePara 的整个回复），DataBean 为其中的 Data。
 */
public class VoiceLinkTimeBean {

    public static class DataBean {
    }
}
