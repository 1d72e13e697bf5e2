/*
 * List of NVR network cards, each one a description plus an interface name; the static nested
 * class maps one array element.
 */
package com.lorvotor.genx.model;

import java.util.List;

/**
 * NVR 的网卡列表（frmNetWorkCap）。
 */
public class NetCardCollectionBean {

    /**
     * Stays null when the reply has no NetCards key and before setNetCards is called.
     */
    private List<NetCardsBean> NetCards;

    public List<NetCardsBean> getNetCards() {
        return NetCards;
    }

    public void setNetCards(List<NetCardsBean> netCards) {
        NetCards = netCards;
    }

    public static class NetCardsBean {

        private String Describe;
        private String IfName;

        public String getDescribe() {
            return Describe;
        }

        public String getIfName() {
            return IfName;
        }

        public void setDescribe(String describe) {
            Describe = describe;
        }

        public void setIfName(String ifName) {
            IfName = ifName;
        }
    }
}
