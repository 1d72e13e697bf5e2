/*
 * Builds and reads device permission state on an I8HDeviceInfo. creatAdminPermission fills a
 * full-permission bean, marks the device as permitted and, for an NVR, lists every channel. The
 * two checks read the set and reset flags back, and answer false when the info or its bean is
 * null.
 */
package com.lorvotor.genx.util;

import com.lorvotor.genx.model.I8HDeviceInfo;
import com.lorvotor.genx.model.I8HDevicePermissionBean;

import java.util.ArrayList;
import java.util.List;

public class I8HPermissionUtils {

    /**
     * admin 用户拥有全部权限：每个通道都可预览，可设置，可重启和恢复出厂
     */
    public static void creatAdminPermission(I8HDeviceInfo info) {
        List<Boolean> preview = new ArrayList<>();
        List<Integer> channels = new ArrayList<>();
        // Channels are numbered from 1: a 4-channel device gets preview [true,true,true,true] and
        // channels [1,2,3,4]. Zero channels give empty lists.
        for (int i = 1; i <= info.getChanNum(); i++) {
            preview.add(true);
            channels.add(i);
        }
        info.setPermissionBean(new I8HDevicePermissionBean(preview, true, true));
        info.setPermissionType(I8HDeviceInfo.I8HPermissionType.OK_PERMISSION);
        // Only an NVR gets the channel list; other device types keep the list they already had.
        if (info.getDeviceType() == I8HDeviceInfo.I8HDeviceType.NVR) {
            info.setChannelList(channels);
        }
    }

    public static boolean checkPermissionHasSet(I8HDeviceInfo info) {
        return info != null && info.getPermissionBean() != null && info.getPermissionBean().isSetPermission();
    }

    public static boolean checkPermissionHasReset(I8HDeviceInfo info) {
        return info != null && info.getPermissionBean() != null && info.getPermissionBean().isResetPermission();
    }
}
