/*
 * Lists per-channel bit-rate summaries. Each ChannelStatusBean holds a channel's number, name and
 * status, plus its main-stream and sub-stream rates as text.
 */
package com.lorvotor.genx.model;

import java.util.List;

/**
 * 各通道的码率概况。
 */
public class ChannelListInfoBean {

    /**
     * Null until it is set or filled by deserialization, so callers that iterate it need a null
     * check.
     */
    private List<ChannelStatusBean> ChannelStatus;

    public List<ChannelStatusBean> getChannelStatus() {
        return ChannelStatus;
    }

    public void setChannelStatus(List<ChannelStatusBean> channelStatus) {
        ChannelStatus = channelStatus;
    }

    /**
     * Status and Channel have setters but no getters here. The rates stay strings exactly as
     * given, with no unit conversion.
     */
    public static class ChannelStatusBean {

        private int Status;
        private int Channel;
        private String ChannelName;
        private String MainRate;
        private String SubRate;

        public String getChannelName() {
            return ChannelName;
        }

        public String getMainRate() {
            return MainRate;
        }

        public String getSubRate() {
            return SubRate;
        }

        public void setStatus(int status) {
            Status = status;
        }

        public void setChannel(int channel) {
            Channel = channel;
        }

        public void setChannelName(String channelName) {
            ChannelName = channelName;
        }

        public void setMainRate(String mainRate) {
            MainRate = mainRate;
        }

        public void setSubRate(String subRate) {
            SubRate = subRate;
        }
    }
}
