/*
 * Public fields with no methods; callers read and fill them directly.
 */
package cn.sylato.bean;

/**
 * A Wi-Fi network as the camera reports it from a scan: SSID, signal strength, auth mode and
 * whether the entry is valid.
 */
public class WifiInfo {
    public String ssid;
    public int rssi;
    public int authMode;
    public int valid;
}
