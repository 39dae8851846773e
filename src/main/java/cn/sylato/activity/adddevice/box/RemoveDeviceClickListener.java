/*
 * On click, closes the shared main dialog, which must already exist, sends the bell's UID to the
 * box, drops the bell from boxBells and asks for a redraw; unlike DeleteDeviceCallback, it
 * requests no deletion from the server.
 */
package cn.sylato.activity.adddevice.box;

import android.view.View;

import com.cysatec.dialog.DialogHelper;

final class RemoveDeviceClickListener implements View.OnClickListener {
    final BoxListActivity activity;
    final int index;

    RemoveDeviceClickListener(BoxListActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        DialogHelper.getInstance().mainDialog.dismiss();
        activity.boxDevice.deviceStatus.sendIdentifier(activity.boxDevice.boxBells.get(index).bellUid);
        activity.boxDevice.boxBells.remove(index);
        activity.uiHandler.sendEmptyMessage(0);
    }
}
