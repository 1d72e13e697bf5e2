/*
 * Parameter object for starting a talk session. The login handle, channel, audio type and SDK
 * callback are read through getters, and the resulting talk handle is written back with setResult.
 */
package com.lorvotor.genx.model;

/**
 * 对讲开始请求：登录句柄、通道、音频类型、SDK 回调对象；成功后写回对讲句柄。
 */
public class StartVoiceCom {

    private long userId;
    private int channel;
    private int audioType;
    private Object callBack;
    private long result;

    public long getUserId() {
        return userId;
    }

    public int getChannel() {
        return channel;
    }

    public int getAudioType() {
        return audioType;
    }

    public Object getCallBack() {
        return callBack;
    }

    public void setResult(long result) {
        this.result = result;
    }
}
