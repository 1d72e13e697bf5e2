package com.lorvotor.genx.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * NVR 通道所接子设备的信息（Gson 映射回复的 Data）。
 */
public class NVRChildDeviceInfoBean implements Parcelable {

    public NVRChildDeviceInfoBean() {
    }

    protected NVRChildDeviceInfoBean(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
}
