/*
 * Wrapper for the reply's Data object. DataBean holds an enable flag and Zone, a list of integer
 * lists mirroring the reply's nested array.
 */
package com.lorvotor.genx.model;

import java.util.List;

/**
 * 隐私遮挡参数（Gson 映射 frmVideoHidePara 的整个回复），DataBean 为其中的 Data。
 */
public class VideohideBean {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {

        private int Enable;
        private List<List<Integer>> Zone;

        public int getEnable() {
            return Enable;
        }

        public List<List<Integer>> getZone() {
            return Zone;
        }
    }
}
