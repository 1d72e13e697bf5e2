package com.lorvotor.genx.model;

/**
 * 局域网搜索到的设备（Gson 映射 DiscoveryCB 的 JSON）。
 */
public class IPConnnectionSearchBean {

    private String SerialNo;

    public String getSerialNo() {
        return SerialNo;
    }
}
