package com.lorvotor.genx.model;

/**
 * 画面色彩参数（Gson 映射回复的 Data.VideoEffect）。
 */
public class I8HVideoeffectBean {
}
