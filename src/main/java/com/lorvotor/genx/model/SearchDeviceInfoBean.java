/*
 * Device found during network setup: serial number, local IP, port, and login user name and
 * password, read through getters. BusinessModel is a public field, readable and writable directly.
 */
package com.lorvotor.genx.model;

/**
 * 配网搜索到的设备（Gson 映射 SearchCallBack 的 JSON）。
 */
public class SearchDeviceInfoBean {

    private String SerialNo;
    private String LocalIP;
    private int Port;
    private String UserName;
    private String PassWord;
    public int BusinessModel;

    public String getSerialNo() {
        return SerialNo;
    }

    public String getLocalIP() {
        return LocalIP;
    }

    public int getPort() {
        return Port;
    }

    public String getUserName() {
        return UserName;
    }

    public String getPassWord() {
        return PassWord;
    }
}
