/*
 * Holds the cruise preset points mapped from a reply's Data. Each point is sortable by its preset
 * number.
 */
package com.lorvotor.genx.model;

import java.util.List;

/**
 * 巡航预置点列表（Gson 映射回复的 Data）。
 */
public class CruiseListBean {

    private List<CruiseBean> Cruise;

    public List<CruiseBean> getCruise() {
        return Cruise;
    }

    /**
     * 一个预置点：编号和抓图地址；按编号排序。
     */
    public static class CruiseBean implements Comparable<CruiseBean> {

        private int PresetNo;
        private String CaptureURL;

        public int getPresetNo() {
            return PresetNo;
        }

        public String getCaptureURL() {
            return CaptureURL;
        }

        @Override
        public int compareTo(CruiseBean o) {
            // Integer.compare avoids the overflow that subtracting could hit. For example, presets
            // 3, 1, 2 sort as 1, 2, 3, and equal numbers compare as 0.
            return Integer.compare(PresetNo, o.PresetNo);
        }
    }
}
