/*
 * Channel encode settings held as eleven ints, whose field names are the JSON keys Gson fills. The
 * class is Parcelable so DeviceListController can put it into a Bundle as success_msg. The setters
 * let callers build values to send; StreamType is the only field with a getter.
 */
package com.lorvotor.genx.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通道编码参数，字段名即 EncodeConfig 服务的参数名（Gson 映射）。
 */
public class AliyunChannelEncodeBean implements Parcelable {

    /**
     * Gson fills fields by name, so renaming one stops it being read from the reply.
     */
    private int StreamType;
    private int AVType;
    private int Resolution;
    private int BitType;
    private int Bitrate;
    private int VideoEncType;
    private int FrameRate;
    private int PicQuality;
    private int IFrameInterval;
    private int H264Profile;
    private int InBit;

    public AliyunChannelEncodeBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A new field has to be added at the same
     * place in both, or every later value shifts.
     */
    protected AliyunChannelEncodeBean(Parcel in) {
        StreamType = in.readInt();
        AVType = in.readInt();
        Resolution = in.readInt();
        BitType = in.readInt();
        Bitrate = in.readInt();
        VideoEncType = in.readInt();
        FrameRate = in.readInt();
        PicQuality = in.readInt();
        IFrameInterval = in.readInt();
        H264Profile = in.readInt();
        InBit = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the layout the Parcel constructor reads back.
        dest.writeInt(StreamType);
        dest.writeInt(AVType);
        dest.writeInt(Resolution);
        dest.writeInt(BitType);
        dest.writeInt(Bitrate);
        dest.writeInt(VideoEncType);
        dest.writeInt(FrameRate);
        dest.writeInt(PicQuality);
        dest.writeInt(IFrameInterval);
        dest.writeInt(H264Profile);
        dest.writeInt(InBit);
    }

    @Override
    public int describeContents() {
        // 0, since no file descriptors are written.
        return 0;
    }

    /**
     * Parcelable requires a static field named CREATOR to rebuild this bean, for example when a
     * Bundle holding it is read back from a Parcel.
     */
    public static final Creator<AliyunChannelEncodeBean> CREATOR = new Creator<AliyunChannelEncodeBean>() {
        @Override
        public AliyunChannelEncodeBean createFromParcel(Parcel in) {
            return new AliyunChannelEncodeBean(in);
        }

        @Override
        public AliyunChannelEncodeBean[] newArray(int size) {
            return new AliyunChannelEncodeBean[size];
        }
    };

    public int getStreamType() {
        return StreamType;
    }

    public void setStreamType(int streamType) {
        StreamType = streamType;
    }

    public void setAVType(int AVType) {
        this.AVType = AVType;
    }

    public void setResolution(int resolution) {
        Resolution = resolution;
    }

    public void setBitType(int bitType) {
        BitType = bitType;
    }

    public void setBitrate(int bitrate) {
        Bitrate = bitrate;
    }

    public void setVideoEncType(int videoEncType) {
        VideoEncType = videoEncType;
    }

    public void setFrameRate(int frameRate) {
        FrameRate = frameRate;
    }

    public void setPicQuality(int picQuality) {
        PicQuality = picQuality;
    }

    public void setIFrameInterval(int IFrameInterval) {
        this.IFrameInterval = IFrameInterval;
    }

    public void setH264Profile(int h264Profile) {
        H264Profile = h264Profile;
    }

    public void setInBit(int inBit) {
        InBit = inBit;
    }
}
