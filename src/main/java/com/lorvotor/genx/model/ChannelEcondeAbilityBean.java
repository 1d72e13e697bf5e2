/*
 * Holds a channel's encoding capability as the raw JSON array strings the device sends, and
 * parcels them by hand in a fixed field order. addCustomBitRate2 parses BitRate and scans each
 * [name, value] item for the custom flag bit. It writes the string back only when it appends a new
 * item. Setters fill the fields.
 */
package com.lorvotor.genx.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 通道编码能力。各项为设备给出的 JSON 数组文本，BitRate 的每项为 [名称, 码率值]。
 */
public class ChannelEcondeAbilityBean implements Parcelable {

    // 码率值最高位为 1 表示自定义码率（单位 Kbps）
    private static final int CUSTOM_BIT_RATE = 0x80000000;

    private int ResultCode;
    private String AVType;
    private String Resolution;
    private String FrameRate;
    private String BitType;
    private String BitRate;
    private String VideoEncType;

    public ChannelEcondeAbilityBean() {
    }

    protected ChannelEcondeAbilityBean(Parcel in) {
        // Must mirror writeToParcel exactly: ResultCode first, then the six strings from AVType to
        // VideoEncType.
        ResultCode = in.readInt();
        AVType = in.readString();
        Resolution = in.readString();
        FrameRate = in.readString();
        BitType = in.readString();
        BitRate = in.readString();
        VideoEncType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ResultCode);
        dest.writeString(AVType);
        dest.writeString(Resolution);
        dest.writeString(FrameRate);
        dest.writeString(BitType);
        dest.writeString(BitRate);
        dest.writeString(VideoEncType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChannelEcondeAbilityBean> CREATOR = new Creator<ChannelEcondeAbilityBean>() {
        @Override
        public ChannelEcondeAbilityBean createFromParcel(Parcel in) {
            return new ChannelEcondeAbilityBean(in);
        }

        @Override
        public ChannelEcondeAbilityBean[] newArray(int size) {
            return new ChannelEcondeAbilityBean[size];
        }
    };

    /**
     * 在码率列表末尾加一项自定义码率 ["Custom", 0x80000000]；列表里已有自定义项时不再加，
     * 所以缓存读回后再调用也不会重复。列表为空或不是 JSON 数组时不变。
     */
    public void addCustomBitRate2() {
        // A null or empty BitRate gives no list to extend, so it is left unchanged.
        if (TextUtils.isEmpty(BitRate)) {
            return;
        }
        try {
            JSONArray bitRates = new JSONArray(BitRate);
            for (int i = 0; i < bitRates.length(); i++) {
                // optJSONArray returns null for an item that is not an array, so that item is
                // skipped rather than ending the scan.
                JSONArray item = bitRates.optJSONArray(i);
                // optInt(1) gives 0 when the second element is missing or not a number, so such
                // items never count as custom. Any value with the top bit set does count, e.g.
                // 0x80000400, which is the flag bit plus 1024 in the low bits.
                if (item != null && (item.optInt(1) & CUSTOM_BIT_RATE) != 0) {
                    return;
                }
            }
            JSONArray custom = new JSONArray();
            custom.put("Custom");
            // As an int the constant is negative, so the new item serializes as
            // ["Custom",-2147483648].
            custom.put(CUSTOM_BIT_RATE);
            bitRates.put(custom);
            // The field is replaced by the compact re-serialized array, e.g. [["1M",1024]] becomes
            // [["1M",1024],["Custom",-2147483648]].
            BitRate = bitRates.toString();
        } catch (JSONException e) {
            // This assignment is the last step, so on malformed JSON BitRate keeps its old text
            // and only the stack trace is printed.
            e.printStackTrace();
        }
    }

    public void setResultCode(int resultCode) {
        ResultCode = resultCode;
    }

    public void setAVType(String AVType) {
        this.AVType = AVType;
    }

    public void setResolution(String resolution) {
        Resolution = resolution;
    }

    public void setFrameRate(String frameRate) {
        FrameRate = frameRate;
    }

    public void setBitType(String bitType) {
        BitType = bitType;
    }

    public void setBitRate(String bitRate) {
        BitRate = bitRate;
    }

    public void setVideoEncType(String videoEncType) {
        VideoEncType = videoEncType;
    }
}
