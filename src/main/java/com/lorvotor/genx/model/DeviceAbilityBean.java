package com.lorvotor.genx.model;

/**
 * 云端设备的能力。
 */
public class DeviceAbilityBean {
}
