package com.lorvotor.genx.model;

/**
 * 隐私遮挡参数（Gson 映射 frmVideoHidePara 的整个回复）。
 */
public class VideohideBean {
}
