/*
 * Pairs an iotid and a channel name with an AliyunChannelEncodeBean, so the three can be stored
 * together as one JSON entry in the local cache.
 */
package com.lorvotor.genx.model;

/**
 * 一个通道（或一台云端设备）的编码参数，以 JSON 存进本地缓存。
 */
public class ChannelEncodeBean {

    /**
     * iotid and channelName have setters but no getters here.
     */
    private String iotid;
    private String channelName;
    private AliyunChannelEncodeBean mAliyunChannelEncodeBean;

    public void setIotid(String iotid) {
        this.iotid = iotid;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public AliyunChannelEncodeBean getmAliyunChannelEncodeBean() {
        return mAliyunChannelEncodeBean;
    }

    public void setmAliyunChannelEncodeBean(AliyunChannelEncodeBean mAliyunChannelEncodeBean) {
        this.mAliyunChannelEncodeBean = mAliyunChannelEncodeBean;
    }
}
