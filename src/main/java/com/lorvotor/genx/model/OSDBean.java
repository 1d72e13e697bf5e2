package com.lorvotor.genx.model;

/**
 * 通道 OSD 参数（Gson 映射回复的 Data.OSD）。
 */
public class OSDBean {
}
