/*
 * Stand-in for the account sign-in (the app has no login screen here): writes the signed-in user into
 * the setting that controller.UserInfoController reads (SharedPreferences "user_info", userId and
 * token), or clears it to sign out. fromSystemProperty applies -Dgenx.user=USERID:TOKEN (empty = sign
 * out; unset = leave as it is), so that a start command can choose the account.
 */
package com.lorvotor.genx.stub;

import android.content.Context;

public class SignIn {

    public static void signIn(Context context, String userId, String token) {
        context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("userId", userId).putString("token", token).commit();
    }

    public static void signOut(Context context) {
        context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().clear().commit();
    }

    public static void fromSystemProperty(Context context) {
        String user = System.getProperty("genx.user");
        if (user == null) {
            return;
        }
        String[] idToken = user.split(":", 2);
        if (idToken.length == 2) {
            signIn(context, idToken[0], idToken[1]);
        } else {
            signOut(context);
        }
    }
}
