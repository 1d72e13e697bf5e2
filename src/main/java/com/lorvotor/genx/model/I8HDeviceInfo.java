/*
 * Describes one directly connected device. It combines fields mapped from the SDK's login JSON
 * with connection details, login state and permissions set afterwards. It is parceled by hand:
 * writeToParcel and the Parcel constructor share one fixed field order, ending with a 0/1 marker
 * that says whether channelList follows. permissionType and permissionBean are not parceled, so a
 * copy rebuilt from a Parcel has both null.
 */
package com.lorvotor.genx.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 直连设备。登录成功时 SDK 写回的 JSON 由 Gson 映射出 SerialNo、DVRType、ChannelNum、DeviceName，
 * 连接参数（IP、端口、用户名、密码、登录句柄）由控制器再填入。
 */
public class I8HDeviceInfo implements Parcelable {

    /**
     * Never stored; getDeviceType derives it from dvrType each time.
     */
    public enum I8HDeviceType {
        IPC,
        NVR,
    }

    /**
     * permissionType starts null, before any of these states is set.
     */
    public enum I8HPermissionType {
        GETING_PERMISSION,  // 权限获取中
        OK_PERMISSION,      // 已获取
        NONE_PERMISSION,    // 获取失败
    }

    @SerializedName("SerialNo")
    private String serialNo;
    @SerializedName("DVRType")
    private int dvrType;
    @SerializedName("ChannelNum")
    private int chanNum;
    @SerializedName("DeviceName")
    private String deviceName;
    private String ip;
    private int port;
    private String userName;
    private String passWord;
    /**
     * Defaults to 0 until setOperator is called.
     */
    private long operator;
    // 1 已登录，2 登录中，3 未登录或登录失败；新建的设备为 3，loginTaskRun 才会把它排进登录队列
    private int isLogin = 3;
    private I8HPermissionType permissionType;
    private I8HDevicePermissionBean permissionBean;
    private List<Integer> channelList;

    public I8HDeviceInfo() {
    }

    protected I8HDeviceInfo(Parcel in) {
        serialNo = in.readString();
        dvrType = in.readInt();
        chanNum = in.readInt();
        deviceName = in.readString();
        ip = in.readString();
        port = in.readInt();
        userName = in.readString();
        passWord = in.readString();
        operator = in.readLong();
        isLogin = in.readInt();
        // The marker keeps null and empty apart: only a 1 creates the list, so a list written as
        // null reads back as null.
        if (in.readInt() == 1) {
            channelList = new ArrayList<>();
            // The Integer class loader lets readList rebuild the boxed channel numbers.
            in.readList(channelList, Integer.class.getClassLoader());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serialNo);
        dest.writeInt(dvrType);
        dest.writeInt(chanNum);
        dest.writeString(deviceName);
        dest.writeString(ip);
        dest.writeInt(port);
        dest.writeString(userName);
        dest.writeString(passWord);
        dest.writeLong(operator);
        // Parceling isLogin lets a copy keep its login state; for example, 2 stays 2.
        dest.writeInt(isLogin);
        // The marker must come before the list because the reader checks it first. An empty list
        // writes 1 and reads back empty.
        dest.writeInt(channelList == null ? 0 : 1);
        if (channelList != null) {
            dest.writeList(channelList);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<I8HDeviceInfo> CREATOR = new Creator<I8HDeviceInfo>() {
        @Override
        public I8HDeviceInfo createFromParcel(Parcel in) {
            return new I8HDeviceInfo(in);
        }

        @Override
        public I8HDeviceInfo[] newArray(int size) {
            return new I8HDeviceInfo[size];
        }
    };

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public int getDVRType() {
        return dvrType;
    }

    public void setDVRType(int dvrType) {
        this.dvrType = dvrType;
    }

    public I8HDeviceType getDeviceType() {
        // DVRType 0 = IPC, anything else = NVR (the code gives no other hint)
        return dvrType == 0 ? I8HDeviceType.IPC : I8HDeviceType.NVR;
    }

    public int getChanNum() {
        return chanNum;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public long getOperator() {
        return operator;
    }

    public void setOperator(long operator) {
        this.operator = operator;
    }

    public int getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }

    public I8HPermissionType getPermissionType() {
        return permissionType;
    }

    public void setPermissionType(I8HPermissionType permissionType) {
        this.permissionType = permissionType;
    }

    public I8HDevicePermissionBean getPermissionBean() {
        return permissionBean;
    }

    public void setPermissionBean(I8HDevicePermissionBean permissionBean) {
        this.permissionBean = permissionBean;
    }

    /**
     * Returns the live list, so later changes by the caller show up here.
     */
    public List<Integer> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<Integer> channelList) {
        this.channelList = channelList;
    }
}
