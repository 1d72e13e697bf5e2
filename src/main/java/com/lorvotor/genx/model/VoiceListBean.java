package com.lorvotor.genx.model;

/**
 * 声音告警的一条语音。
 */
public class VoiceListBean {
}
