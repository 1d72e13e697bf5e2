package com.lorvotor.genx.model;

/**
 * 人形检测参数（Gson 映射 frmVideoPersonPara 的整个回复），DataBean 为其中的 Data。
 */
public class PersonBean {

    public static class DataBean {
    }
}
