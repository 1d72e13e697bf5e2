package com.lorvotor.genx.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * 声音告警配置，ResList 为设备给出的语音列表 JSON 文本。
 */
public class VoiceConfigBean implements Parcelable {

    private int ResultCode;
    private String ResList;

    public void setResultCode(int resultCode) {
        ResultCode = resultCode;
    }

    public String getResList() {
        return ResList;
    }

    public void setResList(String resList) {
        ResList = resList;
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

    public static final Creator<VoiceConfigBean> CREATOR = new Creator<VoiceConfigBean>() {
        @Override
        public VoiceConfigBean createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), VoiceConfigBean.class);
        }

        @Override
        public VoiceConfigBean[] newArray(int size) {
            return new VoiceConfigBean[size];
        }
    };
}
