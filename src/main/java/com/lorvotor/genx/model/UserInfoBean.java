/*
 * Logged-in user's id and token, held in public fields with matching getters.
 */
package com.lorvotor.genx.model;

/**
 * 登录用户。
 */
public class UserInfoBean {

    public String userId;
    public String token;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
