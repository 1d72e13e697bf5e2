/*
 * An immutable pair: a cached result's JSON text and its write time, kept as a string of
 * milliseconds rather than a number.
 */
package com.lorvotor.genx.model;

/**
 * 本地缓存的一条云端服务结果：内容（JSON）和写入时间（毫秒数的文本）。
 */
public class AliyunServiceQueryBean {

    private String content;
    private String time;

    public AliyunServiceQueryBean(String content, String time) {
        this.content = content;
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
