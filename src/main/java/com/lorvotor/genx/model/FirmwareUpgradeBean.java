/*
 * The outer class only namespaces LogListBean, whose Log text and integer Level are filled by JSON
 * mapping.
 */
package com.lorvotor.genx.model;

/**
 * 固件升级信息，LogListBean 为其中一条更新说明。
 */
public class FirmwareUpgradeBean {

    public static class LogListBean {

        private String Log;
        private int Level;

        public String getLog() {
            return Log;
        }

        public int getLevel() {
            return Level;
        }
    }
}
