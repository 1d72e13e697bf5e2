/*
 * Holds only the TimePart record used to describe recorded spans.
 */
package com.lorvotor.genx.view.timebar;

/**
 * 录像时间轴
 */
public class TimeRuleView {

    /**
     * 一段录像：从所查那天开始算的起止秒数
     */
    public static class TimePart {
        public int startTime;
        public int endTime;
    }
}
