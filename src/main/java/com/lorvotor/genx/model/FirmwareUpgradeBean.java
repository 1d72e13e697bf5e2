package com.lorvotor.genx.model;

public class FirmwareUpgradeBean {

    public static class LogListBean {
        private String log;
        private int level;

        public String getLog() {
            return log;
        }

        public int getLevel() {
            return level;
        }
    }
}
