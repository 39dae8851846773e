/*
 * Turns connectivity broadcasts into a single yes/no call on one listener; setNetConnectedListener
 * replaces any earlier listener.
 */
package cn.sylato.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Registered for CONNECTIVITY_ACTION: tells its listener whether the phone is connected after
 * each network change.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    public interface NetConnectedListener {
        void netContent(boolean isConnect);
    }

    private NetConnectedListener mListener;

    public void setNetConnectedListener(NetConnectedListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions and a missing listener are ignored, so the receiver may be registered
        // before its listener is set.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) || mListener == null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, which counts as not connected. isConnected means ready to
        // carry data, not merely connecting.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        mListener.netContent(info != null && info.isConnected());
    }
}
