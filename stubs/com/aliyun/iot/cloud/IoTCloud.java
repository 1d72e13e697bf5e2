/*
 * Stand-in for the Aliyun IoT cloud as the app reaches it through DeviceListController: the devices
 * bound to a signed-in account, their nick names, and thing-model service calls on them. A plain Java
 * class, no network. The devices are in cloud.json next to this class (class-path resource, else read
 * from stubs/com/aliyun/iot/cloud/ under the working directory):
 *   "Devices": [{"iotId","Owner" (the account's userId),"deviceName","nickName","deviceType" (0 IPC,
 *   1 NVR),"ChannelNum","status" (1 online, 0 offline),"Link" (the I8H stand-in device behind it:
 *   IP, Port, User, Password),"Services" {service name, or "name#value" for a service in "Select",
 *   -> its stored parameters}}]
 *   "Select": {service -> the request key whose value picks the stored parameters, e.g. StreamType}
 * Every answer is {"code":200,"data":...} or {"code":N,"localizedMsg":"..."}: 401 the device is not
 * the account's, 6205 the device is offline, 404 the device has no such service, 460 the device
 * refused. A service call with "Method" 2 merges its other keys into the stored parameters (a set);
 * any other call answers them. TransControlv2 hands "TransUrl" and "Payload" to the linked device's
 * I8HAPI.TranData and answers that reply's Data with "ResultCode" (the reply's Result) added.
 */
package com.aliyun.iot.cloud;

import com.i8hsdk.I8H.I8HAPI;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class IoTCloud {
    private static JSONObject sData;
    private static final Map<String, JSONObject> sState = new HashMap<>();   // "iotId/service#value" -> parameters

    static {
        reset();
    }

    /** Reloads cloud.json and forgets nick name changes and stored sets. */
    public static synchronized void reset() {
        InputStream res = IoTCloud.class.getResourceAsStream("cloud.json");
        try (InputStream in = res != null ? res : new FileInputStream("stubs/com/aliyun/iot/cloud/cloud.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            sData = new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException("cloud.json", e);
        }
        sState.clear();
    }

    /** The account's devices: [{"iotId","deviceName","nickName","deviceType","ChannelNum","status"}]. */
    public static synchronized JSONObject listBindingDevices(String userId) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray all = sData.getJSONArray("Devices");
        for (int i = 0; i < all.length(); i++) {
            JSONObject d = all.getJSONObject(i);
            if (d.getString("Owner").equals(userId)) {
                JSONObject o = new JSONObject();
                for (String k : new String[]{"iotId", "deviceName", "nickName", "deviceType", "ChannelNum", "status"}) {
                    o.put(k, d.get(k));
                }
                list.put(o);
            }
        }
        return new JSONObject().put("code", 200).put("data", list);
    }

    public static synchronized JSONObject setDeviceNickName(String userId, String iotId, String nickName) throws Exception {
        JSONObject d = device(userId, iotId);
        if (d == null) {
            return error(401, "The device is not bound to this account");
        }
        d.put("nickName", nickName);
        return new JSONObject().put("code", 200).put("data", new JSONObject());
    }

    public static synchronized JSONObject invokeService(String userId, String iotId, String service, JSONObject args) throws Exception {
        JSONObject d = device(userId, iotId);
        if (d == null) {
            return error(401, "The device is not bound to this account");
        }
        if (d.getInt("status") != 1) {
            return error(6205, "The device is offline");
        }
        args = args == null ? new JSONObject() : args;
        if (service.equals("TransControlv2")) {
            return transControl(d.optJSONObject("Link"), args);
        }
        String selKey = sData.getJSONObject("Select").optString(service, null);
        String name = selKey == null ? service : service + "#" + args.opt(selKey);
        String key = iotId + "/" + name;
        if (!sState.containsKey(key)) {
            JSONObject base = d.getJSONObject("Services").optJSONObject(name);
            if (base == null) {
                return error(404, "The device does not support " + service);
            }
            sState.put(key, new JSONObject(base.toString()));
        }
        JSONObject cur = sState.get(key);
        if (args.optInt("Method") != 2) {
            return new JSONObject().put("code", 200).put("data", new JSONObject(cur.toString()));
        }
        for (Iterator<String> it = args.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!k.equals("Method")) {
                cur.put(k, args.get(k));
            }
        }
        return new JSONObject().put("code", 200).put("data", new JSONObject());
    }

    private static JSONObject transControl(JSONObject link, JSONObject args) throws Exception {
        if (link == null) {
            return error(404, "The device does not support TransControlv2");
        }
        long handle = I8HAPI.Login(link.getString("IP"), link.getInt("Port"), link.getString("User"), link.getString("Password"), new byte[1024]);
        if (handle == 0) {
            return error(460, "The device refused the login (" + I8HAPI.GetLastError() + ")");
        }
        byte[] resp = new byte[64 * 1024];
        int ok = I8HAPI.TranData(handle, args.optString("TransUrl"), args.optString("Payload").getBytes(StandardCharsets.UTF_8), resp, new int[2]);
        int err = I8HAPI.GetLastError();
        I8HAPI.Logout(handle);
        if (ok != 1) {
            return error(460, "The device refused the request (" + err + ")");
        }
        String text = new String(resp, StandardCharsets.UTF_8);
        JSONObject reply = new JSONObject(text.substring(0, text.indexOf(0)));
        JSONObject data = reply.optJSONObject("Data") == null ? new JSONObject() : reply.getJSONObject("Data");
        return new JSONObject().put("code", 200).put("data", data.put("ResultCode", reply.optInt("Result")));
    }

    private static JSONObject device(String userId, String iotId) throws Exception {
        JSONArray all = sData.getJSONArray("Devices");
        for (int i = 0; i < all.length(); i++) {
            JSONObject d = all.getJSONObject(i);
            if (d.getString("iotId").equals(iotId) && d.getString("Owner").equals(userId)) {
                return d;
            }
        }
        return null;
    }

    private static JSONObject error(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("localizedMsg", msg);
    }
}
