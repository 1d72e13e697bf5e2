/*
 * Single mirror/flip mode value, written only through its setter.
 */
package com.lorvotor.genx.model;

/**
 * 画面镜像翻转模式，-1 表示设备没有给出。
 */
public class MirrorFlipbean {

    private int MinorMode;

    public void setMinorMode(int minorMode) {
        MinorMode = minorMode;
    }
}
