/*
 * Builds the JSON payloads for commands that the cloud forwards to a device. Each payload has
 * Type, Dev and Ch fields and a Data object, and is wrapped as text in a bean together with a
 * command name.
 */
package com.lorvotor.genx.util;

import com.google.gson.JsonObject;
import com.lorvotor.genx.model.TransControlV2Bean;
import com.lorvotor.genx.model.TransControlV2NVRBean;

/**
 * 经云端 TransControlv2 转给设备的请求
 */
public class OSDUtil {

    /**
     * data 作为通道 1 的 OSD 设置（frmSingleLineOSD，Type 1）
     */
    public static TransControlV2Bean creatTransControlV2Bean(JsonObject data) {
        JsonObject payload = new JsonObject();
        payload.addProperty("Type", 1);
        payload.addProperty("Dev", 1);
        payload.addProperty("Ch", 1);
        // data is added as a nested JSON object, and the whole payload is then turned into one
        // string.
        payload.add("Data", data);
        return new TransControlV2Bean(0, "frmSingleLineOSD", payload.toString());
    }

    /**
     * NVR 通道 channel 所接设备的信息：frmTranIPCCmd 转发 frmDevicePara（Type 0）
     */
    public static TransControlV2NVRBean creatTransControlV2NVRBeanGetChildDeviceInfo(int channel) {
        JsonObject payload = new JsonObject();
        payload.addProperty("Type", 0);
        payload.addProperty("Dev", 1);
        payload.addProperty("Ch", channel);
        payload.addProperty("Cmd", "frmDevicePara");
        // An empty Data object is still sent.
        payload.add("Data", new JsonObject());
        return new TransControlV2NVRBean(1, "frmTranIPCCmd", payload.toString());
    }
}
