/*
 * Reacts to network state reports for the live view. When no network info is present, it shows a
 * confirm dialog with the network-error text; the dialog's button unregisters the receiver and
 * closes the activity through RetryExitClickListener. When the network is present, nothing
 * happens.
 */
package cn.sylato.activity;

import cn.sylato.ucon.R;
import cn.sylato.util.NetBroadcastReceiver;

import com.cysatec.dialog.DialogHelper;

final class NetConnectedCallback implements NetBroadcastReceiver.NetConnectedListener {
    NetConnectedCallback(LiveViewTemp liveViewTemp) {
        this.liveViewTemp = liveViewTemp;
    }

    @Override
    public final void netContent(boolean hasNetWorkInfo) {
        final LiveViewTemp activity = liveViewTemp;
        if (!hasNetWorkInfo) {
            DialogHelper.getInstance().showConfirmDialog(activity, activity.getString(R.string.login_neterror), activity.getString(R.string.ok), new RetryExitClickListener(this));
        }
    }

    final LiveViewTemp liveViewTemp;
}
