/*
 * Carries the user-facing error text from a failed cloud service call between Android components
 * as a Parcelable. The parcel holds only that one string, so a new field must be added to both
 * writeToParcel and the Parcel constructor, in the same order.
 */
package com.lorvotor.genx.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 云端服务调用失败时的回复，localizedMsg 为给用户看的错误说明。
 */
public class AliyunIoTResponse implements Parcelable {

    private String localizedMsg;

    public AliyunIoTResponse() {
    }

    protected AliyunIoTResponse(Parcel in) {
        // Reads back the string written by writeToParcel; a null message round-trips as null.
        localizedMsg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(localizedMsg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AliyunIoTResponse> CREATOR = new Creator<AliyunIoTResponse>() {
        @Override
        public AliyunIoTResponse createFromParcel(Parcel in) {
            return new AliyunIoTResponse(in);
        }

        @Override
        public AliyunIoTResponse[] newArray(int size) {
            return new AliyunIoTResponse[size];
        }
    };

    public String getLocalizedMsg() {
        return localizedMsg;
    }

    public void setLocalizedMsg(String localizedMsg) {
        this.localizedMsg = localizedMsg;
    }
}
