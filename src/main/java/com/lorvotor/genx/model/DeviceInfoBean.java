package com.lorvotor.genx.model;

/**
 * 账号下的云端设备。
 */
public class DeviceInfoBean {

    public String deviceName;
    public String deviceNickName;
    private String deviceId;
    private String deviceId4group;
    private int deviceType;

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceNickName() {
        return deviceNickName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId4group() {
        return deviceId4group;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
