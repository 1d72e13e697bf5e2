/*
 * Plain public-field pair carrying a request signature's two strings.
 */
package com.lorvotor.genx.model;

/**
 * 请求签名：随机下标串（state）和 MD5 校验串（encode）。
 */
public class ParameterVerifyBean {

    public String randomIndexString;
    public String md5VerifyString;
}
