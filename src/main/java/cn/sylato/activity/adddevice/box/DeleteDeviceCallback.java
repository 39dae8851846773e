/*
 * On confirmation, removes the bell at index from the current box: its UID is sent to the box, it
 * is deleted through activity.deleteDevice, it is dropped from boxBells and a list refresh is
 * requested.
 */
package cn.sylato.activity.adddevice.box;

import cn.sylato.widget.DialogUtil;

final class DeleteDeviceCallback implements DialogUtil.DialogCallback {
    final BoxListActivity activity;
    final int index;

    DeleteDeviceCallback(BoxListActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void commit(String value) {
        // Both reads of bellUid come before remove(index), which shifts later bells down into that
        // index.
        activity.boxDevice.deviceStatus.sendIdentifier(activity.boxDevice.boxBells.get(index).bellUid);
        activity.deleteDevice(activity.boxDevice.boxBells.get(index).bellUid, false);
        activity.boxDevice.boxBells.remove(index);
        activity.uiHandler.sendEmptyMessage(0);
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final void commit() {
    }
}
