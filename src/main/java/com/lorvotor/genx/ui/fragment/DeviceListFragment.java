package com.lorvotor.genx.ui.fragment;

/**
 * 云端设备列表（同 AliyunDeviceListFragment）
 */
public class DeviceListFragment extends AliyunDeviceListFragment {
}
