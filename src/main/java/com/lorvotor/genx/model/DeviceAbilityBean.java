/*
 * One Parcelable type serves two ability replies. Whichever field a reply lacks stays 0 or null
 * after Gson mapping.
 */
package com.lorvotor.genx.model;

import java.util.List;
import java.util.Map;

/**
 * 云端设备的能力：FaceAbility 的 Enable（1 支持人脸库），frmGetSmartAbility 的 List（每项为能力名 -> 1）。
 */
public class DeviceAbilityBean extends GsonParcelable {

    private int Enable;
    private List<Map<String, Integer>> List;

    public int getEnable() {
        return Enable;
    }

    public List<Map<String, Integer>> getList() {
        return List;
    }

    public static final Creator<DeviceAbilityBean> CREATOR = creator(DeviceAbilityBean.class);
}
