package com.lorvotor.genx.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

/**
 * 云端设备的能力：FaceAbility 的 Enable（1 支持人脸库），frmGetSmartAbility 的 List（每项为能力名 -> 1）。
 */
public class DeviceAbilityBean implements Parcelable {

    private int Enable;
    private List<Map<String, Integer>> List;

    public int getEnable() {
        return Enable;
    }

    public List<Map<String, Integer>> getList() {
        return List;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // 整个对象以 JSON 文本写入 Parcel
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<DeviceAbilityBean> CREATOR = new Creator<DeviceAbilityBean>() {
        @Override
        public DeviceAbilityBean createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), DeviceAbilityBean.class);
        }

        @Override
        public DeviceAbilityBean[] newArray(int size) {
            return new DeviceAbilityBean[size];
        }
    };
}
