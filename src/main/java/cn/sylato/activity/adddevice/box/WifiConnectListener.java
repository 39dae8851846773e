/*
 * Reacts to network-change broadcasts while BoxWireReady joins the user's chosen Wi-Fi. Once
 * connected to the target SSID, it cancels uiHandler message 11, shows the connected tip, queues
 * addHandler message 1 after 15 s and unregisters the receiver. Otherwise it first disconnects any
 * other network, then asks WifiAdmin to join the target using the key typed in edtKEY.
 */
package cn.sylato.activity.adddevice.box;

import android.util.Log;

import cn.sylato.ucon.R;
import cn.sylato.util.NetBroadcastReceiver;
import cn.sylato.util.WifiAdmin;

final class WifiConnectListener implements NetBroadcastReceiver.NetConnectedListener {
    final BoxWireReady activity;
    final NetBroadcastReceiver receiver;

    WifiConnectListener(final BoxWireReady activity, final NetBroadcastReceiver receiver) {
        this.activity = activity;
        this.receiver = receiver;
    }

    //netContent回调指定网络名字
    @Override
    public final void netContent(boolean isConnect) {

        WifiAdmin wf = new WifiAdmin(activity);
        Log.d("guo..", "netContent：" + isConnect + ".SSID=" + wf.getSSID());
        // Set on every callback, before the SSID is checked.
        activity.startFlag = 2;
        if (isConnect) {
            // Compared with double quotes removed, so a reported "Home" matches a stored Home.
            if (wf.getSSID().replace("\"", "").equals(activity.wifiInfo.ssid)) {

                activity.uiHandler.removeMessages(11);
                activity.deviceInfoTipTv.setText(String.format(activity.getString(R.string.add_repeat_tip_15), activity.wifiInfo.ssid));

                // Repeated broadcasts cannot queue a second delayed message 1.
                if (!activity.addHandler.hasMessages(1))
                    activity.addHandler.sendEmptyMessageDelayed(1, 15000);
                activity.unregisterReceiver(receiver);
                return;
            }
            Log.d("guo..", "netContent：" + activity.wifiInfo.ssid);
            // Connected to a different network: it is dropped first, then the join below runs.
            wf.disconnectWifi(wf.getNetworkId());
        }
        wf.addAndEnableNetwork(activity.wifiInfo.ssid, activity.edtKEY.getText().toString(), activity.wifiInfo.authMode);

    }
}
