package com.lorvotor.genx.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * 设备稍后才完成的请求（添加、修改人脸图片）的消息号，用 QueryAsyncMessageStatus 查询其结果。
 */
public class AsyncMessageBean implements Parcelable {

    private int MessageType;
    private int MessageSeqNo;

    public int getMessageType() {
        return MessageType;
    }

    public int getMessageSeqNo() {
        return MessageSeqNo;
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

    public static final Creator<AsyncMessageBean> CREATOR = new Creator<AsyncMessageBean>() {
        @Override
        public AsyncMessageBean createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), AsyncMessageBean.class);
        }

        @Override
        public AsyncMessageBean[] newArray(int size) {
            return new AsyncMessageBean[size];
        }
    };
}
