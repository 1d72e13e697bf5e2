/*
 * Turns the device's integer permission reply into booleans. There is one converter per device
 * kind, and the two differ in how many preview entries they keep and in how they treat an empty
 * list.
 */
package com.lorvotor.genx.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备上当前用户的权限：每个通道能否预览，能否设置参数，能否重启或恢复出厂。
 */
public class I8HDevicePermissionBean {

    private List<Boolean> previewPermission;
    private boolean setPermission;
    private boolean resetPermission;

    public I8HDevicePermissionBean(List<Boolean> previewPermission, boolean setPermission, boolean resetPermission) {
        this.previewPermission = previewPermission;
        this.setPermission = setPermission;
        this.resetPermission = resetPermission;
    }

    /**
     * IPC 只有一个通道，只取 Preview 的第一项。没有权限数据时返回 null。
     */
    public static I8HDevicePermissionBean ipcPermissionToDevicePermission(I8HPermissionBean bean) {
        // Unlike the NVR converter, an empty Preview list here also returns null, because there is
        // no first item to read.
        if (bean == null || bean.getPreview() == null || bean.getPreview().isEmpty()) {
            return null;
        }
        List<Boolean> preview = new ArrayList<>();
        // Integer.valueOf(1).equals avoids unboxing, so a null entry gives false instead of
        // throwing. Any value other than 1, such as 2, is also false.
        preview.add(Integer.valueOf(1).equals(bean.getPreview().get(0)));
        return new I8HDevicePermissionBean(preview, bean.getSetting() == 1, bean.getReset() == 1);
    }

    /**
     * NVR 每个通道一项，下标 0 为通道 1。没有权限数据时返回 null。
     */
    public static I8HDevicePermissionBean nvrPermissionToDevicePermission(I8HPermissionBean bean) {
        // An empty Preview is accepted here and gives an empty preview list.
        if (bean == null || bean.getPreview() == null) {
            return null;
        }
        List<Boolean> preview = new ArrayList<>();
        for (Integer channel : bean.getPreview()) {
            preview.add(Integer.valueOf(1).equals(channel));
        }
        // Setting and Reset grant permission only when exactly 1. For example, Preview [1,0,1]
        // gives [true,false,true].
        return new I8HDevicePermissionBean(preview, bean.getSetting() == 1, bean.getReset() == 1);
    }

    public List<Boolean> getPreviewPermission() {
        return previewPermission;
    }

    public boolean isSetPermission() {
        return setPermission;
    }

    public boolean isResetPermission() {
        return resetPermission;
    }
}
