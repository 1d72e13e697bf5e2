/*
 * Carries one request through a queued task. The caller sets the handle, context, channel, time
 * and requstData, and after the task runs it reads resultData back. Both payload slots are typed
 * Object, so readers must cast to whatever type the task stored.
 */
package com.lorvotor.genx.model;

/**
 * 排进控制器任务队列的 SDK 请求：登录句柄、请求 JSON（context）、通道、时间或标志，
 * 以及任务执行后写回的结果。
 */
public class I8HReplayRequsetBean {

    private long userHandler;
    private String context;
    private int channel;
    private int time;
    /**
     * These are untyped, so a wrong cast fails only at runtime with ClassCastException.
     */
    private Object requstData;
    private Object resultData;

    public long getUserHandler() {
        return userHandler;
    }

    public void setUserHandler(long userHandler) {
        this.userHandler = userHandler;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public Object getRequstData() {
        return requstData;
    }

    public void setRequstData(Object requstData) {
        this.requstData = requstData;
    }

    public Object getResultData() {
        return resultData;
    }

    public void setResultData(Object resultData) {
        this.resultData = resultData;
    }
}
