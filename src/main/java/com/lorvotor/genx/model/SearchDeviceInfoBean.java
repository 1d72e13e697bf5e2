package com.lorvotor.genx.model;

/**
 * 配网搜索到的设备（Gson 映射 SearchCallBack 的 JSON）。
 */
public class SearchDeviceInfoBean {

    private String SerialNo;
    private String LocalIP;
    public int BusinessModel;

    public String getSerialNo() {
        return SerialNo;
    }

    public String getLocalIP() {
        return LocalIP;
    }
}
