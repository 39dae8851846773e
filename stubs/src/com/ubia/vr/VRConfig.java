// Stand-in for the UBIA SDK's com.ubia.vr.VRConfig: the size of the video the app is showing.
package com.ubia.vr;

public class VRConfig {
    public static int width;
    public static int height;
}
