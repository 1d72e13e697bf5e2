package com.lorvotor.genx.model;

/**
 * 相册中的一个文件。
 */
public class MediaFileBean {

    private String filePath;

    public String getFilePath() {
        return filePath;
    }
}
