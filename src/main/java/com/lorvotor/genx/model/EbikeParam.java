/*
 * Only the nested DataBean is Parcelable, and it travels as its JSON text. Enable and Sensitivity
 * stay the device's integers.
 */
package com.lorvotor.genx.model;

/**
 * 电动车检测参数（Gson 映射 frmEBikeCfg 的整个回复），DataBean 为其中的 Data；云端 TransControlv2 的回复直接是 DataBean。
 */
public class EbikeParam {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean extends GsonParcelable {

        private int Enable;
        private int Sensitivity;

        public int getEnable() {
            return Enable;
        }

        public int getSensitivity() {
            return Sensitivity;
        }

        public static final Creator<DataBean> CREATOR = creator(DataBean.class);
    }
}
