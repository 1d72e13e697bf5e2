package com.lorvotor.genx.model;

/**
 * 发给 NVR 的 TransControlv2 请求体，Gson 序列化后发出。
 */
public class TransControlV2NVRBean extends TransControlV2Bean {

    public TransControlV2NVRBean(int opt, String transUrl, String payload) {
        super(opt, transUrl, payload);
    }
}
