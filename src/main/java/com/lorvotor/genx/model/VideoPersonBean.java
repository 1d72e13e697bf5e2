package com.lorvotor.genx.model;

/**
 * 人形侦测参数（Gson 映射 frmHumanoidPara 的整个回复）。
 */
public class VideoPersonBean {
}
