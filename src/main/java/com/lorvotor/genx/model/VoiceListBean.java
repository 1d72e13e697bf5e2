/*
 * One voice entry fixed by its constructor. setAIVoiceConfig serializes a list of these with Gson,
 * using the field names as JSON keys.
 */
package com.lorvotor.genx.model;

/**
 * 声音告警的一条语音（frmAudioAlarmCfg 的 ResList 一项）。
 */
public class VoiceListBean {

    private int Id;
    private String Name;
    private int Duration;

    public VoiceListBean(int id, String name, int duration) {
        Id = id;
        Name = name;
        Duration = duration;
    }

    public String getName() {
        return Name;
    }
}
