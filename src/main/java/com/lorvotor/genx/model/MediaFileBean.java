/*
 * Immutable entry for one album file: its path, whether it is an image or a video, and its
 * modification time, all fixed by the constructor.
 */
package com.lorvotor.genx.model;

/**
 * 相册中的一个文件。
 */
public class MediaFileBean {

    private String filePath;
    private int fileType;//0-图像 1-视频
    private long lastModified;

    public MediaFileBean(String filePath, int fileType, long lastModified) {
        this.filePath = filePath;
        this.fileType = fileType;
        this.lastModified = lastModified;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getFileType() {
        return fileType;
    }

    public long getLastModified() {
        return lastModified;
    }
}
