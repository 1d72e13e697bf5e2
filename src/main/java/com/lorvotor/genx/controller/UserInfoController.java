/*
 * Treats the user as signed in only when the user_info preferences hold both a userId and a token.
 * A new UserInfoBean is built from them on each call.
 */
package com.lorvotor.genx.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.lorvotor.genx.model.UserInfoBean;

/**
 * 当前登录用户：取自设置 user_info（userId、token），没有时为未登录（null）
 */
public class UserInfoController extends BaseController {
    private static UserInfoController mUserInfoController;

    public static synchronized UserInfoController getInstance() {
        if (mUserInfoController == null) {
            mUserInfoController = new UserInfoController();
        }
        return mUserInfoController;
    }

    public UserInfoBean getUserInfoBean() {
        // Preferences are read on every call, so a sign-out saved there takes effect on the next
        // call.
        SharedPreferences sp = AApplication.getInstance().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String userId = sp.getString("userId", null);
        String token = sp.getString("token", null);
        // Either value missing counts as signed out: for example, a userId with no token gives
        // null.
        if (userId == null || token == null) {
            return null;
        }
        UserInfoBean bean = new UserInfoBean();
        bean.userId = userId;
        bean.token = token;
        return bean;
    }
}
