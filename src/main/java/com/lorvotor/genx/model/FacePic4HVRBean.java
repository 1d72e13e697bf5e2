package com.lorvotor.genx.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * SearchFacePicture 的结果，FaceResultsBean 为其中一张人脸图片。
 */
public class FacePic4HVRBean implements Parcelable {

    private List<FaceResultsBean> FaceResults;

    public List<FaceResultsBean> getFaceResults() {
        return FaceResults;
    }

    public static class FaceResultsBean {

        private String FaceId;
        private String FaceDataUrl;
        private String Name;
        private String Describe;

        public String getFaceId() {
            return FaceId;
        }

        public String getFaceDataUrl() {
            return FaceDataUrl;
        }

        public String getName() {
            return Name;
        }

        public String getDescribe() {
            return Describe;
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

    public static final Creator<FacePic4HVRBean> CREATOR = new Creator<FacePic4HVRBean>() {
        @Override
        public FacePic4HVRBean createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), FacePic4HVRBean.class);
        }

        @Override
        public FacePic4HVRBean[] newArray(int size) {
            return new FacePic4HVRBean[size];
        }
    };
}
