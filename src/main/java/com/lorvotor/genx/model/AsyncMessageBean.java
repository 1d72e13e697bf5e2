/*
 * Holds the type and sequence number that a device returns for a deferred request. It parcels as
 * JSON through GsonParcelable, so the capitalized field names must match the reply's keys.
 */
package com.lorvotor.genx.model;

/**
 * 设备稍后才完成的请求（添加、修改人脸图片）的消息号，用 QueryAsyncMessageStatus 查询其结果。
 */
public class AsyncMessageBean extends GsonParcelable {

    private int MessageType;
    private int MessageSeqNo;

    public int getMessageType() {
        return MessageType;
    }

    public int getMessageSeqNo() {
        return MessageSeqNo;
    }

    public static final Creator<AsyncMessageBean> CREATOR = creator(AsyncMessageBean.class);
}
