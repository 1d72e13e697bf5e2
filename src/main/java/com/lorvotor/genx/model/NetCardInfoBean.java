/*
 * Mutable holder for one network card's address, gateway, DHCP flag, MAC, service ports and DNS
 * settings. Every field has a setter, so a bean can be filled by Gson or built field by field;
 * getters cover most fields but not RTMPPort or AutoDNS.
 */
package com.lorvotor.genx.model;

/**
 * 一块网卡的网络参数。
 */
public class NetCardInfoBean {

    private String DefaultRoute;
    private String IP;
    /**
     * Integer flag read and written as-is; its values are defined by the device, not checked here.
     */
    private int DHCP;
    private String Netmask;
    private String MacAddress;
    private int HTTPPort;
    private int RTSPPort;
    private int RTMPPort;
    private int AutoDNS;
    private String MainDNS;
    private String SubDNS;

    public String getDefaultRoute() {
        return DefaultRoute;
    }

    public String getIP() {
        return IP;
    }

    public int getDHCP() {
        return DHCP;
    }

    public String getNetmask() {
        return Netmask;
    }

    public String getMacAddress() {
        return MacAddress;
    }

    public int getHTTPPort() {
        return HTTPPort;
    }

    public int getRTSPPort() {
        return RTSPPort;
    }

    public String getMainDNS() {
        return MainDNS;
    }

    public String getSubDNS() {
        return SubDNS;
    }

    public void setDefaultRoute(String defaultRoute) {
        DefaultRoute = defaultRoute;
    }

    /**
     * The parameter has the same name as the field and shadows it, hence this.IP. The other
     * setters whose parameter keeps the field's capitalization use this. for the same reason.
     */
    public void setIP(String IP) {
        this.IP = IP;
    }

    public void setDHCP(int DHCP) {
        this.DHCP = DHCP;
    }

    public void setNetmask(String netmask) {
        Netmask = netmask;
    }

    public void setMacAddress(String macAddress) {
        MacAddress = macAddress;
    }

    public void setHTTPPort(int HTTPPort) {
        this.HTTPPort = HTTPPort;
    }

    public void setRTSPPort(int RTSPPort) {
        this.RTSPPort = RTSPPort;
    }

    public void setRTMPPort(int RTMPPort) {
        this.RTMPPort = RTMPPort;
    }

    public void setAutoDNS(int autoDNS) {
        AutoDNS = autoDNS;
    }

    public void setMainDNS(String mainDNS) {
        MainDNS = mainDNS;
    }

    public void setSubDNS(String subDNS) {
        SubDNS = subDNS;
    }
}
