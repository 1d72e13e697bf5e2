/*
 * Four text fields describing the device behind an NVR channel, filled by Gson and passed between
 * Android components as a Parcelable. writeToParcel writes the strings in a fixed order, the
 * parcel constructor reads them back in that order, and CREATOR rebuilds instances and arrays from
 * a parcel.
 */
package com.lorvotor.genx.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * NVR 通道所接子设备的信息（Gson 映射回复的 Data）。
 */
public class NVRChildDeviceInfoBean implements Parcelable {

    private String DVRName;
    private String Model;
    private String SerialNo;
    private String SoftwareVersion;

    public NVRChildDeviceInfoBean() {
    }

    /**
     * Must mirror writeToParcel exactly: DVRName, Model, SerialNo, SoftwareVersion. Reordering
     * either side silently moves values into the wrong fields.
     */
    protected NVRChildDeviceInfoBean(Parcel in) {
        DVRName = in.readString();
        Model = in.readString();
        SerialNo = in.readString();
        SoftwareVersion = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(DVRName);
        dest.writeString(Model);
        dest.writeString(SerialNo);
        dest.writeString(SoftwareVersion);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NVRChildDeviceInfoBean> CREATOR = new Creator<NVRChildDeviceInfoBean>() {
        @Override
        public NVRChildDeviceInfoBean createFromParcel(Parcel in) {
            return new NVRChildDeviceInfoBean(in);
        }

        @Override
        public NVRChildDeviceInfoBean[] newArray(int size) {
            return new NVRChildDeviceInfoBean[size];
        }
    };

    public String getDVRName() {
        return DVRName;
    }

    public String getModel() {
        return Model;
    }

    public String getSerialNo() {
        return SerialNo;
    }

    public String getSoftwareVersion() {
        return SoftwareVersion;
    }
}
