// Stand-in for the HiSilicon Hisilink multicast sender under the obfuscated name the app calls
// (com.hisilicon.a.a_2): a() starts sending the settings given to HisiLibApi, the static b() stops.
// Nothing is sent; the simulated cameras take their Wi-Fi settings from WiFiDirectConfig.
package com.hisilicon.a;

public class a_2 {
    public static volatile boolean sending;

    public a_2() {
    }

    public void a() {
        sending = true;
    }

    public static void b() {
        sending = false;
    }
}
