/*
 * Gson maps the whole reply onto AudioBean and its Data onto DataBean. Only DataBean is
 * Parcelable, and it travels as its JSON text.
 */
package com.lorvotor.genx.model;

/**
 * 音频参数（Gson 映射 frmAudioPara 的整个回复），DataBean 为其中的 Data；云端 TransControlv2 的回复直接是 DataBean。
 */
public class AudioBean {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean extends GsonParcelable {

        /**
         * Kept as the device's integer; nothing here turns it into a boolean.
         */
        private int AudioEnable;

        public int getAudioEnable() {
            return AudioEnable;
        }

        public static final Creator<DataBean> CREATOR = creator(DataBean.class);
    }
}
