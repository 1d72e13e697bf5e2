/*
 * Wraps a map that starts empty. getMap returns the live map, so callers fill it in place.
 */
package com.lorvotor.genx.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备批次：序列号前 4 位 → 批次信息
 */
public class DeviceBatchBean {

    private Map<String, String> map = new HashMap<>();

    public Map<String, String> getMap() {
        return map;
    }
}
