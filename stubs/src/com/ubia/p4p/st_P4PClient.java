// Stand-in for the UBIA P2P SDK's com.ubia.p4p.st_P4PClient: the connect request passed to
// UBICAPIs.p4p_client_start (uid, login and password as zero-padded bytes, device type, stream).
package com.ubia.p4p;

public class st_P4PClient {
    public static final int UT_DEV_TYPE_BELL = 0;
    public static final int UT_DEV_TYPE_WBOX = 1;

    public byte[] devUID = new byte[64];
    public byte[] devLoginID = new byte[64];
    public byte[] devLoginPwd = new byte[128];
    public int devType;
    public byte streamindex;
    public byte zoneID;
    public byte listenOn;
    public byte videoOn;

    static String text(byte[] bytes) {
        int n = 0;
        while (n < bytes.length && bytes[n] != 0) {
            n++;
        }
        return new String(bytes, 0, n);
    }
}
