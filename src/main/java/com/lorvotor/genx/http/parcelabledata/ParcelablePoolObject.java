/*
 * Wraps a single Bundle so request and reply data can travel in Message.obj and through a Parcel.
 * writeToParcel writes the Bundle. The Parcel constructor reads it back with this class's loader,
 * so Parcelable entries such as result beans can be rebuilt.
 */
package com.lorvotor.genx.http.parcelabledata;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 请求和结果的载体：一个 Bundle
 */
public class ParcelablePoolObject implements Parcelable {
    /**
     * Starts as an empty Bundle, so a new object never returns null from getData.
     */
    private Bundle mData = new Bundle();

    public ParcelablePoolObject() {
    }

    protected ParcelablePoolObject(Parcel in) {
        mData = in.readBundle(getClass().getClassLoader());
    }

    /**
     * Returns the live Bundle, so puts go straight into this carrier.
     */
    public Bundle getData() {
        return mData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(mData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ParcelablePoolObject> CREATOR = new Creator<ParcelablePoolObject>() {
        @Override
        public ParcelablePoolObject createFromParcel(Parcel in) {
            return new ParcelablePoolObject(in);
        }

        @Override
        public ParcelablePoolObject[] newArray(int size) {
            return new ParcelablePoolObject[size];
        }
    };
}
