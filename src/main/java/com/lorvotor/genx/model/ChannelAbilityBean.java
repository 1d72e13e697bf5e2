/*
 * Holds two capability flags for a cloud device's channel and parcels them by hand, one byte each.
 */
package com.lorvotor.genx.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 云端设备的通道能力（ChannelAbility 服务的回复，Gson 映射）。
 */
public class ChannelAbilityBean implements Parcelable {

    private boolean HasRecordConfig;
    private boolean HasEncodeConfig;

    public ChannelAbilityBean() {
    }

    protected ChannelAbilityBean(Parcel in) {
        // Reads the bytes in the order writeToParcel writes them, record first and then encode.
        // Any nonzero byte counts as true.
        HasRecordConfig = in.readByte() != 0;
        HasEncodeConfig = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag is written as byte 1 or 0, which the constructor turns back into a boolean
        // with != 0.
        dest.writeByte((byte) (HasRecordConfig ? 1 : 0));
        dest.writeByte((byte) (HasEncodeConfig ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChannelAbilityBean> CREATOR = new Creator<ChannelAbilityBean>() {
        @Override
        public ChannelAbilityBean createFromParcel(Parcel in) {
            return new ChannelAbilityBean(in);
        }

        @Override
        public ChannelAbilityBean[] newArray(int size) {
            return new ChannelAbilityBean[size];
        }
    };

    public boolean isHasRecordConfig() {
        return HasRecordConfig;
    }

    public boolean isHasEncodeConfig() {
        return HasEncodeConfig;
    }
}
