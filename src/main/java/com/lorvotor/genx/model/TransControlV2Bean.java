/*
 * Request body fixed by the constructor. TransType and PayloadType keep their default values, and
 * PayloadLen is derived from Payload.
 */
package com.lorvotor.genx.model;

import java.nio.charset.StandardCharsets;

/**
 * TransControlv2 服务的请求体，Gson 序列化后发给云端设备。
 * TransUrl 为设备命令，Payload 为命令的请求 JSON 文本，Opt 0 设置、1 获取。
 */
public class TransControlV2Bean {
    private int TransType = 1;
    private int Opt;
    private String TransUrl;
    private int PayloadType = 0;
    private int PayloadLen;
    private String Payload;

    public TransControlV2Bean(int opt, String transUrl, String payload) {
        Opt = opt;
        TransUrl = transUrl;
        Payload = payload;
        // Counts UTF-8 bytes, not characters, so one Chinese character adds 3. A null payload
        // throws NullPointerException here.
        PayloadLen = payload.getBytes(StandardCharsets.UTF_8).length;
    }
}
