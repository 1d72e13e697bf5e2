package com.lorvotor.genx.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * SearchFaceEngine 的结果：设备上的人脸库，各带关联的通道及相似度。
 */
public class FaceLibBean implements Parcelable {

    private List<TargetBean> TargetList;

    public List<TargetBean> getTargetList() {
        return TargetList;
    }

    public static class TargetBean {

        private String TargetName;
        private List<FaceLibLinkBean> LinkChList;

        public String getTargetName() {
            return TargetName;
        }

        public List<FaceLibLinkBean> getLinkChList() {
            return LinkChList;
        }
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

    public static final Creator<FaceLibBean> CREATOR = new Creator<FaceLibBean>() {
        @Override
        public FaceLibBean createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), FaceLibBean.class);
        }

        @Override
        public FaceLibBean[] newArray(int size) {
            return new FaceLibBean[size];
        }
    };
}
