/*
 * Adds only the serial number; every other request field and the result slot come from
 * I8HReplayRequsetBean.
 */
package com.lorvotor.genx.model;

/**
 * 带设备序列号的请求，结果回来时按序列号找到设备。
 */
public class I8HSNReplayRequestBean extends I8HReplayRequsetBean {

    private String serialNo;

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }
}
