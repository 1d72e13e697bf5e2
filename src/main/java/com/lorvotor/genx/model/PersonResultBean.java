/*
 * Result of a smart-parameter write, holding one int code with hand-written Parcelable support.
 * The parcel constructor reads back the single int that writeToParcel writes.
 */
package com.lorvotor.genx.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 智能参数设置的结果，ResultCode 为 0 表示设备已接受。
 */
public class PersonResultBean implements Parcelable {

    /**
     * Stays 0 when the reply lacks this key, which reads the same as an accepted write.
     */
    private int ResultCode;

    public PersonResultBean() {
    }

    protected PersonResultBean(Parcel in) {
        ResultCode = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ResultCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PersonResultBean> CREATOR = new Creator<PersonResultBean>() {
        @Override
        public PersonResultBean createFromParcel(Parcel in) {
            return new PersonResultBean(in);
        }

        @Override
        public PersonResultBean[] newArray(int size) {
            return new PersonResultBean[size];
        }
    };

    public int getResultCode() {
        return ResultCode;
    }
}
