/*
 * Sends account-server requests, starting a new thread for each call. request reads the JSON body
 * from the message's bundle, picks a path from the request code, POSTs it and parses the reply.
 * Code 0 means success; any other code or any exception is a failure, with text in error_msg. For
 * the device-list code, the data array becomes a list of I8HDeviceInfo. The same Message and
 * Bundle come back to the callback on the main thread with arg1 set.
 */
package com.lorvotor.genx.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.lorvotor.genx.R;
import com.lorvotor.genx.http.httproom.HttpResultCallBack;
import com.lorvotor.genx.http.parcelabledata.ParcelablePoolObject;
import com.lorvotor.genx.model.I8HDeviceInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 账户服务器请求：请求码在 what，请求 JSON 在 Bundle 的 httpRequest，POST 到 R.string.account_server_url 下的路径；
 * 结果写回同一个 Bundle（success_msg 或 error_msg），arg1 0 成功 1 失败，在主线程经 HttpResultCallBack 带回
 */
public class Model {
    private static Model mModel;

    /**
     * Created lazily; synchronized so that only one instance exists.
     */
    public static synchronized Model peekInstance() {
        if (mModel == null) {
            mModel = new Model();
        }
        return mModel;
    }

    /**
     * Each call returns a new, empty carrier.
     */
    public ParcelablePoolObject getPoolObject() {
        return new ParcelablePoolObject();
    }

    public void request(final Message message, final HttpResultCallBack callBack) {
        // The bundle is filled on the worker thread and read by the callback after the main-thread
        // post.
        final Bundle bundle = ((ParcelablePoolObject) message.obj).getData();
        new Thread(() -> {
            try {
                // Without httpRequest the body is null and post throws, which is reported as the
                // server-unreachable message.
                JSONObject reply = new JSONObject(post(path(message.what), bundle.getString("httpRequest")));
                // Success here is reply code 0, not the cloud's 200.
                if (reply.getInt("code") == 0) {
                    message.arg1 = 0;
                    // Only a device-list reply stores success_msg; other successful codes return
                    // no data.
                    if (message.what == 20487) {
                        bundle.putParcelableArrayList("success_msg", devices(reply.getJSONArray("data")));
                    }
                } else {
                    message.arg1 = 1;
                    bundle.putString("error_msg", reply.getString("msg"));
                }
            } catch (Exception e) {
                message.arg1 = 1;
                bundle.putString("error_msg", AApplication.getInstance().getString(R.string.account_server_unreachable));
            }
            new Handler(Looper.getMainLooper()).post(() -> callBack.CallBack(message));
        }).start();
    }

    /**
     * For example, 20488 gives device/add, and any code not listed, such as 20490, falls through
     * to device/edit.
     */
    private static String path(int what) {
        switch (what) {
            case 20487:
                return "device/list";
            case 20488:
                return "device/add";
            case 20489:
                return "device/delete";
            default:
                return "device/edit";
        }
    }

    private static String post(String path, String body) throws Exception {
        // The path is appended straight to the base URL text, so the base must end with a slash.
        URL url = new URL(AApplication.getInstance().getString(R.string.account_server_url) + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            // 10 seconds to connect and 10 seconds for each read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Enabling output makes HttpURLConnection send the request as a POST.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) {
                    reply.write(buf, 0, n);
                }
            }
            // Decoded as UTF-8, the same charset the request body is sent in.
            return reply.toString("UTF-8");
        } finally {
            // In finally, so the connection is released on errors too.
            connection.disconnect();
        }
    }

    /**
     * Every field is read with get*, so one missing field in any entry throws and fails the whole
     * request. The server's nickName becomes the device name.
     */
    private static ArrayList<I8HDeviceInfo> devices(JSONArray data) throws Exception {
        ArrayList<I8HDeviceInfo> list = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject o = data.getJSONObject(i);
            I8HDeviceInfo info = new I8HDeviceInfo();
            info.setSerialNo(o.getString("serialNo"));
            info.setIp(o.getString("ip"));
            info.setPort(o.getInt("port"));
            info.setDeviceName(o.getString("nickName"));
            info.setUserName(o.getString("userName"));
            info.setPassWord(o.getString("password"));
            info.setDVRType(o.getInt("type"));
            list.add(info);
        }
        return list;
    }
}
