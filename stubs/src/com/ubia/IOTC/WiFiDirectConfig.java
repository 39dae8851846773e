// Stand-in for the UBIA SDK's com.ubia.IOTC.WiFiDirectConfig, which broadcasts the phone's Wi-Fi
// name and key so that a new camera can join. Here the "broadcast" goes to the simulated cameras
// (com.ubia.p4p.SimCamera) that wait for it; each one that joins is reported to the registered
// listeners with CallbackNetConfigStatus(0, uid, mode). The local UDP socket is real, so its port
// and address are what the app embeds in its QR code and sound data.
package com.ubia.IOTC;

import com.ubia.p4p.SimCamera;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WiFiDirectConfig {
    private static final List<IRegisterUBIAListener> listeners = new CopyOnWriteArrayList<>();
    private static DatagramSocket socket;
    private static volatile int generation;

    public static synchronized int StartnetConfig(String mac, String ssid, String key, int timeoutMs, int mode) {
        StopConfig();
        try {
            socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        final int current = ++generation;
        Thread t = new Thread(() -> {
            long end = System.currentTimeMillis() + timeoutMs;
            while (generation == current && System.currentTimeMillis() < end) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ignored) {
                }
                for (SimCamera camera : generation == current ? SimCamera.receiveWifiConfig(ssid, key) : new java.util.ArrayList<SimCamera>()) {
                    for (IRegisterUBIAListener listener : listeners) {
                        listener.CallbackNetConfigStatus(0, camera.uid, mode);
                    }
                }
            }
        }, "WiFiDirectConfig");
        t.setDaemon(true);
        t.start();
        return 0;
    }

    public static synchronized int StopConfig() {
        generation++;
        if (socket != null) {
            socket.close();
            socket = null;
        }
        return 0;
    }

    public static synchronized short GetSocketSrcPort() {
        return socket == null ? 0 : (short) socket.getLocalPort();
    }

    public static synchronized int GetSocketSrcIPAddr() {
        if (socket == null) {
            return 0;
        }
        byte[] a = socket.getLocalAddress().getAddress();
        return (a[0] & 0xFF) << 24 | (a[1] & 0xFF) << 16 | (a[2] & 0xFF) << 8 | (a[3] & 0xFF);
    }

    public static void registerUBICListener(IRegisterUBIAListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregisterUBICListener(IRegisterUBIAListener listener) {
        listeners.remove(listener);
    }
}
