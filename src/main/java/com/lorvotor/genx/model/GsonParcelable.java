/*
 * Gives subclasses Parcelable support by writing the whole object as a single JSON string and
 * rebuilding it with Gson.
 */
package com.lorvotor.genx.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.lang.reflect.Array;

/**
 * 整个对象以 JSON 文本写入 Parcel 的 bean；子类的 CREATOR 用 creator(子类.class)
 */
public abstract class GsonParcelable implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson serializes the runtime class of this, so subclass fields are included. Static and
        // transient fields are skipped by default.
        dest.writeString(new Gson().toJson(this));
    }

    public static <T> Creator<T> creator(final Class<T> type) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel in) {
                // The class given to creator decides what is rebuilt, so it must match the class
                // that wrote the string.
                return new Gson().fromJson(in.readString(), type);
            }

            @SuppressWarnings("unchecked")
            @Override
            public T[] newArray(int size) {
                // Java cannot create a T[] directly, so reflection builds an array of the runtime
                // type, which makes the cast correct.
                return (T[]) Array.newInstance(type, size);
            }
        };
    }
}
