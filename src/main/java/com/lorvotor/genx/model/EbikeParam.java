package com.lorvotor.genx.model;

/**
 * 电动车检测参数（Gson 映射 frmEBikeCfg 的整个回复），DataBean 为其中的 Data。
 */
public class EbikeParam {

    public static class DataBean {
    }
}
