/*
 * Wraps WifiManager for one screen. The connection info is read once, in the constructor, so
 * getSSID, getNetworkId, getIPAddress and getSecurity describe the network as it was at that
 * moment. getSecurity looks up that SSID in the latest scan results to classify it.
 * addAndEnableNetwork builds a WifiConfiguration from a device's SSID, key and auth mode and asks
 * the system to join it, while disconnectWifi disables a network and drops the connection.
 */
package cn.sylato.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;
import java.util.Locale;

/**
 * The phone's Wi-Fi: the current network, and joining a device's network while it is set up.
 */
public class WifiAdmin {

    /** The devices' auth mode for an open network (no key). */
    static final int DEVICE_AUTH_OPEN = 6;

    private final WifiManager mWifiManager;
    private final WifiInfo mWifiInfo;
    /**
     * Filled only by getConfiguration and null until it is called.
     */
    private List<WifiConfiguration> mWifiConfiguration;

    public WifiAdmin(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A snapshot: later network changes are not reflected until a new WifiAdmin is created.
        mWifiInfo = mWifiManager.getConnectionInfo();
    }

    /**
     * One of WifiManager.WIFI_STATE_* (3 is enabled).
     */
    public int checkState() {
        return mWifiManager.getWifiState();
    }

    /**
     * The current network's SSID as the system gives it, in quotes; "" when not connected.
     */
    public String getSSID() {
        return (mWifiInfo == null || mWifiInfo.getSSID() == null) ? "" : mWifiInfo.getSSID();
    }

    public int getNetworkId() {
        // With no info this returns -1, the same value WifiInfo uses for no network.
        return mWifiInfo == null ? -1 : mWifiInfo.getNetworkId();
    }

    /**
     * The phone's address on the current network, "192.168.1.5".
     */
    public String getIPAddress() {
        int ip = mWifiInfo == null ? 0 : mWifiInfo.getIpAddress();
        return String.format(Locale.ENGLISH, "%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
    }

    /**
     * The current network's security: 0 open, 1 WEP, 2 WPA/WPA2.
     */
    public int getSecurity() {
        // The quotes are removed because ScanResult.SSID carries the bare name.
        String ssid = getSSID().replace("\"", "");
        List<ScanResult> results = mWifiManager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                if (ssid.equals(result.SSID)) {
                    String caps = result.capabilities == null ? "" : result.capabilities;
                    // WPA, PSK and EAP are tested before WEP, so a network that lists both kinds
                    // counts as 2.
                    if (caps.contains("WPA") || caps.contains("PSK") || caps.contains("EAP")) {
                        return 2;
                    }
                    if (caps.contains("WEP")) {
                        return 1;
                    }
                    return 0;
                }
            }
        }
        // No scan results, or an SSID not found among them, also gives 0, the same as an open
        // network.
        return 0;
    }

    /**
     * Reads the networks saved on the phone.
     */
    public void getConfiguration() {
        mWifiConfiguration = mWifiManager.getConfiguredNetworks();
    }

    public void disconnectWifi(int networkId) {
        // The network is disabled first, so the system does not rejoin it on its own after the
        // disconnect.
        mWifiManager.disableNetwork(networkId);
        mWifiManager.disconnect();
    }

    /**
     * Saves the network (open when the device reports auth mode 6, else WPA with the key) and
     * joins it.
     */
    public void addAndEnableNetwork(String ssid, String key, int authMode) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects a text SSID and key inside double quotes.
        config.SSID = "\"" + ssid + "\"";
        if (authMode == DEVICE_AUTH_OPEN) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            // The key is used only here, so with auth mode 6 it is ignored even when one is given.
            config.preSharedKey = "\"" + key + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        int networkId = mWifiManager.addNetwork(config);
        // addNetwork returns -1 when the system refuses the configuration, and then no join is
        // attempted.
        if (networkId != -1) {
            // With true, enableNetwork disables the other saved networks, so the phone attaches to
            // this one.
            mWifiManager.enableNetwork(networkId, true);
            mWifiManager.reconnect();
        }
    }
}
