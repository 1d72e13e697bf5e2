/*
 * Parcelable wrapper for a single int result code with a getter and setter. The parcel constructor
 * reads the one int that writeToParcel writes, and CREATOR lets Android rebuild it.
 */
package com.lorvotor.genx.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 只带一个结果码的回复。
 */
public class ResultBean implements Parcelable {

    /**
     * Zero until set, the default for an int field.
     */
    private int code;

    public ResultBean() {
    }

    protected ResultBean(Parcel in) {
        code = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResultBean> CREATOR = new Creator<ResultBean>() {
        @Override
        public ResultBean createFromParcel(Parcel in) {
            return new ResultBean(in);
        }

        @Override
        public ResultBean[] newArray(int size) {
            return new ResultBean[size];
        }
    };

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
