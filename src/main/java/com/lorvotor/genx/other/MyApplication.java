/*
 * Application subclass that stores itself in a static field during onCreate, so getMyApplication
 * returns null until onCreate has run.
 */
package com.lorvotor.genx.other;

import com.aliyun.iot.aep.sdk.framework.AApplication;

public class MyApplication extends AApplication {
    private static MyApplication mMyApplication;

    public static MyApplication getMyApplication() {
        return mMyApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mMyApplication = this;
    }
}
