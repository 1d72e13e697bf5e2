/*
 * Reads Wi-Fi state through the WifiManager from the application context, so callers pass no
 * Context. Only opening the settings screen needs an activity.
 */
package com.lorvotor.genx.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.aliyun.iot.aep.sdk.framework.AApplication;

/**
 * 手机 Wi-Fi：打开系统 Wi-Fi 设置，Wi-Fi 是否打开，当前连接的 Wi-Fi
 */
public class WifiUtil {

    public static void openSystemWifi(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    public static boolean checkWifiIsOpen() {
        return getWifiManager().isWifiEnabled();
    }

    public static WifiInfo getNowWifiInfo() {
        return getWifiManager().getConnectionInfo();
    }

    private static WifiManager getWifiManager() {
        // Fetched again from the application context on every call.
        return (WifiManager) AApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
