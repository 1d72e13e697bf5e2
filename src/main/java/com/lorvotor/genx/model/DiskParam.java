/*
 * The outer classes only namespace HDInfoListBean, which holds one disk's type, number, capacity
 * and free space. Neither DiskParam nor DataBean declares fields of its own.
 */
package com.lorvotor.genx.model;

/**
 * 硬盘信息（frmGetHDInfo 的 Data.HDInfoList）。
 */
public class DiskParam {

    public static class DataBean {

        public static class HDInfoListBean {

            private int HDType;
            private int HDNo;
            /**
             * Capacity and FreeSpace are ints in whatever unit the device reports; nothing here
             * converts them.
             */
            private int Capacity;
            private int FreeSpace;

            public void setHDType(int HDType) {
                this.HDType = HDType;
            }

            public int getHDType() {
                return HDType;
            }

            public int getHDNo() {
                return HDNo;
            }

            public void setHDNo(int HDNo) {
                this.HDNo = HDNo;
            }

            public int getCapacity() {
                return Capacity;
            }

            public void setCapacity(int capacity) {
                Capacity = capacity;
            }

            public int getFreeSpace() {
                return FreeSpace;
            }

            public void setFreeSpace(int freeSpace) {
                FreeSpace = freeSpace;
            }
        }
    }
}
