package com.lorvotor.genx.model;

/**
 * 侦测联动参数（Gson 映射 frmDetectLinkPara 的整个回复），DataBean 为其中的 Data。
 */
public class PersonLinkBean {

    public static class DataBean {
    }
}
