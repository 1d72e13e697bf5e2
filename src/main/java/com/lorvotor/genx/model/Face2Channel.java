/*
 * Channel and similarity are kept as strings. The channel is fixed at construction, while
 * similarity and the check flag change as the user edits.
 */
package com.lorvotor.genx.model;

/**
 * 人脸库编辑界面的一行：通道号、相似度、是否关联。
 */
public class Face2Channel {

    private String channel;
    private String similar;
    private boolean check;

    public Face2Channel(String channel, String similar, boolean check) {
        this.channel = channel;
        this.similar = similar;
        this.check = check;
    }

    public String getChannel() {
        return channel;
    }

    public String getSimilar() {
        return similar;
    }

    public void setSimilar(String similar) {
        this.similar = similar;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
