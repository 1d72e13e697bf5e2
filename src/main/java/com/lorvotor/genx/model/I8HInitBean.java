package com.lorvotor.genx.model;

/**
 * SDK 初始化参数，Gson 序列化后交给 I8HAPI.Initv2。
 */
public class I8HInitBean {

    private String PemPath;

    public void init(String pemPath) {
        this.PemPath = pemPath;
    }
}
