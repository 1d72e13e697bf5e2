/*
 * Wrapper for the reply's Data object. DataBean holds an enable flag, a sensitivity value and
 * Zone, a list of integer lists where each inner list is one element of the reply's nested array.
 */
package com.lorvotor.genx.model;

import java.util.List;

/**
 * 人形侦测参数（Gson 映射 frmHumanoidPara 的整个回复），DataBean 为其中的 Data。
 */
public class VideoPersonBean {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {

        private int Enable;
        private int Sensitivity;
        private List<List<Integer>> Zone;

        public int getEnable() {
            return Enable;
        }

        public int getSensitivity() {
            return Sensitivity;
        }

        public List<List<Integer>> getZone() {
            return Zone;
        }
    }
}
