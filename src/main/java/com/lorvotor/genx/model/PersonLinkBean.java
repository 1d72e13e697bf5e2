/*
 * Wrapper around the reply's Data object. DataBean holds the link type, alarm time type and the
 * voice, record and snapshot switches; only voice has a setter.
 */
package com.lorvotor.genx.model;

/**
 * 侦测联动参数（Gson 映射 frmDetectLinkPara 的整个回复），DataBean 为其中的 Data。
 */
public class PersonLinkBean {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean extends GsonParcelable {

        /**
         * These two have no accessors, but Gson still writes them when the presenter serializes
         * this bean in setDetectLinkPara, so values read from the device are sent back unchanged.
         */
        private int DetectLinkType;
        private int AlarmTimeType;
        private int Voice;
        private int Record;
        private int Snapshot;

        public int getVoice() {
            return Voice;
        }

        public void setVoice(int voice) {
            Voice = voice;
        }

        public int getRecord() {
            return Record;
        }

        public int getSnapshot() {
            return Snapshot;
        }

        public static final Creator<DataBean> CREATOR = creator(DataBean.class);
    }
}
