/*
 * Reads a boolean from a named private SharedPreferences file through the application instance, so
 * callers need no Context.
 */
package com.lorvotor.genx.util;

import android.content.Context;

import com.aliyun.iot.aep.sdk.framework.AApplication;

public class SharedPreferencesUtils {

    /**
     * 读取 name 这份 SharedPreferences 里的开关，没有存过为 false
     */
    public static boolean getSharedPreferencesDataBool(String name, String key) {
        return AApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE).getBoolean(key, false);
    }
}
