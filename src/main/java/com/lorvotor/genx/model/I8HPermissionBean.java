/*
 * Has getters only. Setting and Reset stay 0, and Preview stays null, when the reply omits them.
 */
package com.lorvotor.genx.model;

import java.util.List;

/**
 * frmUserRights_V2 回复中 Data 的内容（Gson 映射）。
 * Preview：按通道顺序的预览权限，1 有 0 无；Setting：参数设置权限；Reset：重启与恢复出厂权限。
 */
public class I8HPermissionBean {

    private List<Integer> Preview;
    private int Setting;
    private int Reset;

    public List<Integer> getPreview() {
        return Preview;
    }

    public int getSetting() {
        return Setting;
    }

    public int getReset() {
        return Reset;
    }
}
