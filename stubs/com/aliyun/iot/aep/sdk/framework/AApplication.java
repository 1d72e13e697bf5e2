package com.aliyun.iot.aep.sdk.framework;

import android.app.Application;

/**
 * 替身（stand-in）：阿里云 IoT SDK 的 AApplication。只给出本应用调用的 getInstance()，
 * 即当前进程的 Application。
 */
public class AApplication extends Application {
    private static AApplication sInstance;

    public static AApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
