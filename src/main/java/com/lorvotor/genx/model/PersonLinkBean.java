package com.lorvotor.genx.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * 侦测联动参数（Gson 映射 frmDetectLinkPara 的整个回复），DataBean 为其中的 Data。
 */
public class PersonLinkBean {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean implements Parcelable {

        private int DetectLinkType;
        private int AlarmTimeType;
        private int Voice;
        private int Record;
        private int Snapshot;

        public int getVoice() {
            return Voice;
        }

        public void setVoice(int voice) {
            Voice = voice;
        }

        public int getRecord() {
            return Record;
        }

        public int getSnapshot() {
            return Snapshot;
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

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new Gson().fromJson(in.readString(), PersonLinkBean.DataBean.class);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
