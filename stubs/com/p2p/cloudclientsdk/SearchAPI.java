/*
 * Stand-in for the Wi-Fi setup SDK's search class (com.p2p.cloudclientsdk.SearchAPI, native), a plain Java
 * class with only the static members the app calls. Its devices and the Wi-Fi networks in their reach are in
 * devices.json next to this class (class-path resource, else read from stubs/com/p2p/cloudclientsdk/ under the
 * working directory). A device answers a search when the phone is on the Wi-Fi the device is on: its own access
 * point (ApSSID) until ConfigWIFIV2 gives it a home Wi-Fi, that Wi-Fi after. The phone's Wi-Fi is read from
 * Android's WifiManager. On the home Wi-Fi the device is the I8H stand-in device of the same serial (address,
 * port and user in the answer).
 */
package com.p2p.cloudclientsdk;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.aliyun.iot.aep.sdk.framework.AApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class SearchAPI {
    private static final int ERR_NOT_INIT = -1, ERR_PARAM = -2, ERR_NO_DEVICE = -3, ERR_WIFI_REFUSED = -4;
    private static JSONObject sData;
    private static final Map<String, String> sHomeWifi = new HashMap<>();  // serial -> Wi-Fi the device joined
    private static boolean sInit;
    private static Object sSearchCB;

    static {
        reset();
    }

    /** Reloads devices.json; every device is new again (on its own access point). */
    public static synchronized void reset() {
        InputStream res = SearchAPI.class.getResourceAsStream("devices.json");
        try (InputStream in = res != null ? res : new FileInputStream("stubs/com/p2p/cloudclientsdk/devices.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            sData = new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException("devices.json", e);
        }
        sHomeWifi.clear();
    }

    public static synchronized int Init() {
        sInit = true;
        return 0;
    }

    public static synchronized int Uninit() {
        sInit = false;
        sSearchCB = null;
        return 0;
    }

    /** Each device on the phone's Wi-Fi answers at once through callback.SearchCallBack(byte[] json, int, Object). */
    public static synchronized int StartSearchV2(String netInterface, int port, Object callback) {
        if (!sInit) return ERR_NOT_INIT;
        if (netInterface == null || callback == null) return ERR_PARAM;
        sSearchCB = callback;
        String ssid = phoneSSID();
        try {
            JSONArray devices = sData.getJSONArray("Devices");
            for (int i = 0; i < devices.length() && sSearchCB != null; i++) {
                JSONObject d = devices.getJSONObject(i);
                if (ssid != null && ssid.equals(deviceSSID(d))) {
                    JSONObject answer = new JSONObject();
                    for (String key : new String[]{"SerialNo", "LocalIP", "Port", "UserName", "PassWord", "BusinessModel"}) {
                        answer.put(key, d.get(key));
                    }
                    callback.getClass().getMethod("SearchCallBack", byte[].class, int.class, Object.class)
                            .invoke(callback, answer.toString().getBytes(StandardCharsets.UTF_8), 0, callback);
                }
            }
        } catch (JSONException | ReflectiveOperationException e) {
            throw new IllegalStateException("StartSearchV2", e);
        }
        return 0;
    }

    public static synchronized int StopSearch() {
        sSearchCB = null;
        return 0;
    }

    /**
     * Gives the device (reached at ip on the phone's Wi-Fi) the home Wi-Fi; it joins it when the password
     * is that network's. 0 = done.
     */
    public static synchronized int ConfigWIFIV2(String netInterface, String ip, String serialNo, String ssid, String password,
                                                int timeoutMs, short businessModel) {
        if (!sInit) return ERR_NOT_INIT;
        try {
            JSONArray devices = sData.getJSONArray("Devices");
            for (int i = 0; i < devices.length(); i++) {
                JSONObject d = devices.getJSONObject(i);
                if (d.getString("SerialNo").equals(serialNo) && d.getString("LocalIP").equals(ip) && deviceSSID(d).equals(phoneSSID())) {
                    JSONObject networks = sData.getJSONObject("Networks");
                    if (ssid == null || !networks.has(ssid) || !networks.getString(ssid).equals(password)) {
                        return ERR_WIFI_REFUSED;
                    }
                    sHomeWifi.put(serialNo, ssid);
                    return 0;
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException("ConfigWIFIV2", e);
        }
        return ERR_NO_DEVICE;
    }

    private static String deviceSSID(JSONObject device) throws JSONException {
        String home = sHomeWifi.get(device.getString("SerialNo"));
        return home != null ? home : device.getString("ApSSID");
    }

    /** The Wi-Fi the phone is on now (without the quotes Android puts round it), or null. */
    private static String phoneSSID() {
        WifiManager wifi = (WifiManager) AApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.isWifiEnabled() ? wifi.getConnectionInfo() : null;
        if (info == null || info.getSSID() == null) return null;
        String ssid = info.getSSID();
        return ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"") ? ssid.substring(1, ssid.length() - 1) : ssid;
    }
}
