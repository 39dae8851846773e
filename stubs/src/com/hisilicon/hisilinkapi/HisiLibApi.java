// Stand-in for the HiSilicon Hisilink config library (com.hisilicon.hisilinkapi.HisiLibApi): keeps
// the network settings that the multicast sender (com.hisilicon.a.a_2) would broadcast.
package com.hisilicon.hisilinkapi;

public class HisiLibApi {
    public static int securityMode;
    public static int port;
    public static int onlineProtocol;
    public static String ip;
    public static String ssid;
    public static String password;
    public static String deviceName;

    public static int setNetworkInfo(int securityMode, int port, int onlineProtocol, String ip, String ssid, String password, String deviceName) {
        HisiLibApi.securityMode = securityMode;
        HisiLibApi.port = port;
        HisiLibApi.onlineProtocol = onlineProtocol;
        HisiLibApi.ip = ip;
        HisiLibApi.ssid = ssid;
        HisiLibApi.password = password;
        HisiLibApi.deviceName = deviceName;
        return 0;
    }
}
