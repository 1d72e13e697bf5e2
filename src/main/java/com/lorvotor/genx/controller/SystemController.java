/*
 * Holds one process-wide DeviceBatchBean, created empty along with the singleton. Every caller
 * gets the same object, so a change made by one caller is seen by all.
 */
package com.lorvotor.genx.controller;

import com.lorvotor.genx.model.DeviceBatchBean;

/**
 * 系统级数据：设备批次表
 */
public class SystemController extends BaseController {
    private static SystemController mSystemController;
    private DeviceBatchBean mDeviceBatchBean = new DeviceBatchBean();

    public static synchronized SystemController getInstance() {
        if (mSystemController == null) {
            mSystemController = new SystemController();
        }
        return mSystemController;
    }

    /**
     * Returns the shared instance, not a copy.
     */
    public DeviceBatchBean getmDeviceBatchBean() {
        return mDeviceBatchBean;
    }
}
