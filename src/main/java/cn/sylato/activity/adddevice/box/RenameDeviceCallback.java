/*
 * Checks a name entered in a dialog and, if it is new, passes it to settings.updateDevice with a
 * wait dialog shown.
 */
package cn.sylato.activity.adddevice.box;

import android.text.TextUtils;

import cn.sylato.ucon.R;
import cn.sylato.widget.DialogUtil;

final class RenameDeviceCallback implements DialogUtil.DialogCallback {
    final BoxSettings settings;

    RenameDeviceCallback(BoxSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void commit(String value) {
        // An empty or null entry only shows the add_input_name prompt and sends nothing.
        if (TextUtils.isEmpty(value))
            settings.getHelper().showMessage(R.string.add_input_name);
        else {
            // Submitting the current name again does nothing, so no request is sent and no wait
            // dialog appears.
            if (!settings.device.deviceInfo.nickName.equals(value)) {
                settings.showWaitDialog();
                settings.updateDevice(value);
            }
        }
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final void commit() {
    }
}
