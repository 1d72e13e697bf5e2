package com.lorvotor.genx.model;

/**
 * 音频参数（Gson 映射 frmAudioPara 的整个回复），DataBean 为其中的 Data。
 */
public class AudioBean {

    public static class DataBean {
    }
}
