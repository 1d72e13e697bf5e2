package com.lorvotor.genx.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * 人形检测参数（Gson 映射 frmVideoPersonPara 的整个回复），DataBean 为其中的 Data；云端 TransControlv2 的回复直接是 DataBean。
 */
public class PersonBean {

    public static class DataBean implements Parcelable {

        private int Enable;
        private int Sensitivity;

        public int getEnable() {
            return Enable;
        }

        public int getSensitivity() {
            return Sensitivity;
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
                return new Gson().fromJson(in.readString(), PersonBean.DataBean.class);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
