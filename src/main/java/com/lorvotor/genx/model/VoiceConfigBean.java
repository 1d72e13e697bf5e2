/*
 * Result code plus the raw ResList JSON text. It extends GsonParcelable and exposes the static
 * CREATOR that Android looks up to rebuild parcelled objects.
 */
package com.lorvotor.genx.model;

/**
 * 声音告警配置，ResList 为设备给出的语音列表 JSON 文本。
 */
public class VoiceConfigBean extends GsonParcelable {

    private int ResultCode;
    private String ResList;

    public void setResultCode(int resultCode) {
        ResultCode = resultCode;
    }

    public String getResList() {
        return ResList;
    }

    public void setResList(String resList) {
        ResList = resList;
    }

    public static final Creator<VoiceConfigBean> CREATOR = creator(VoiceConfigBean.class);
}
