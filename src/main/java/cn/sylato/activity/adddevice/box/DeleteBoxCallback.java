package cn.sylato.activity.adddevice.box;

import cn.sylato.widget.DialogUtil;

import com.cysatec.CameraConnection;
import com.cysatec.cache.DeviceRegistry;

/**
 * Confirm callback that deletes a box together with the devices bound to it.
 */
final class DeleteBoxCallback implements DialogUtil.DialogCallback {
    final BoxListActivity activity;
    final int index;

    DeleteBoxCallback(BoxListActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void commit(String value) {
        // The box at index becomes boxDevice; the devices bound to it are deleted as single
        // devices, then the box itself, with loadFromServer true reloading the list afterwards.
        activity.boxDevice = DeviceRegistry.pendingDevices.get(index);
        for (CameraConnection camera : DeviceRegistry.devices) {
            if (camera.deviceInfo.belong.equals(activity.boxDevice.uid))
                activity.deleteDevice(camera.uid, false);
        }
        activity.boxDevice.boxBells.clear();
        activity.deleteDevice(activity.boxDevice.uid, true);
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final void commit() {
    }
}
