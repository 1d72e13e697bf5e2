package com.lorvotor.genx.model;

/**
 * 告警类型参数（Gson 映射 frmGetAlarmInfo 的整个回复）。
 */
public class AlarmGetBean {
}
