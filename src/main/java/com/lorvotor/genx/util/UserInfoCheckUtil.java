/*
 * Checks that a user bean exists and holds both a non-empty user id and a non-empty token.
 */
package com.lorvotor.genx.util;

import android.text.TextUtils;

import com.lorvotor.genx.model.UserInfoBean;

public class UserInfoCheckUtil {


    /**
     * 检测用户信息user_id token
     */
    public static boolean checkUserUidTid(UserInfoBean user) {
        // TextUtils.isEmpty rejects both null and zero-length strings.
        if (user == null || TextUtils.isEmpty(user.userId) || TextUtils.isEmpty(user.token)) {
            return false;
        }
        return true;
    }
}
