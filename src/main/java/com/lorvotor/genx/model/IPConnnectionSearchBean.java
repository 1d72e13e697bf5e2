/*
 * Read-only record of one device found by a LAN search, filled by Gson from JSON keys that must
 * match the capitalized field names.
 */
package com.lorvotor.genx.model;

/**
 * 局域网搜索到的设备（Gson 映射 DiscoveryCB 的 JSON）。
 */
public class IPConnnectionSearchBean {

    private String SerialNo;
    private String IP;
    private int Port;
    private String DeviceName;

    public String getSerialNo() {
        return SerialNo;
    }

    public String getIP() {
        return IP;
    }

    public int getPort() {
        return Port;
    }

    public String getDeviceName() {
        return DeviceName;
    }
}
