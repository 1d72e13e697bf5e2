/*
 * The caller sets the handle, command name and request JSON, along with a reply byte buffer and an
 * int array that carries back the reply's length. After the call, either resultData or errorMsg
 * records the outcome.
 */
package com.lorvotor.genx.model;

/**
 * 透传请求：命令名（url）、请求 JSON、回复缓冲区及其有效长度，以及解析结果或错误信息。
 */
public class I8HTransRequestBean {

    private long userHandler;
    private String url;
    private String context;
    private byte[] result;
    /**
     * An int array rather than an int, so the length can be written back into the caller's array.
     */
    private int[] resultSize;
    private Object resultData;
    /**
     * Has a setter but no getter here.
     */
    private String errorMsg;

    public long getUserHandler() {
        return userHandler;
    }

    public String getUrl() {
        return url;
    }

    public String getContext() {
        return context;
    }

    public byte[] getResult() {
        return result;
    }

    public int[] getResultSize() {
        return resultSize;
    }

    public Object getResultData() {
        return resultData;
    }

    public void setResultData(Object resultData) {
        this.resultData = resultData;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setUserHandler(long userHandler) {
        this.userHandler = userHandler;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setResult(byte[] result) {
        this.result = result;
    }

    public void setResultSize(int[] resultSize) {
        this.resultSize = resultSize;
    }
}
