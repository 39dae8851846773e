/*
 * Receives scanned code strings in message.obj and turns them into confirmation dialogs. A what of
 * 1 opens an unbind dialog and a what of 2 opens an import dialog. Each dialog gets a confirm
 * listener that holds this handler and the first 20 characters of the scan. A null string shows
 * the scan hint message instead. Returning false lets the Handler's own handleMessage also run.
 */
package cn.sylato.activity;

import android.os.Handler;
import android.os.Message;

import cn.sylato.ucon.R;

import com.cysatec.dialog.DialogHelper;

final class MToolQrCodeHandler implements Handler.Callback {
    final MToolMainActivity mToolMainActivity;

    MToolQrCodeHandler(MToolMainActivity mToolMainActivity) {
        this.mToolMainActivity = mToolMainActivity;
    }

    @Override
    public final boolean handleMessage(Message message) {
        String str = (String) message.obj;
        if (str != null) {
            // A non-null string shorter than 20 characters, for example 19, is dropped with no
            // message.
            if (str.length() >= 20) {
                // Only the first 20 characters of the scanned code are used.
                String substring = str.substring(0, 20);
                // Any what other than 1 or 2 does nothing, even for a long enough string.
                switch (message.what) {
                    case 1:
                        // The 20-character uid is formatted into the mtool_unbind_tip text, and
                        // the same uid is given to MToolUnbindConfirmListener.
                        DialogHelper.getInstance().showConfirmDialog(this.mToolMainActivity, this.mToolMainActivity.getString(R.string.mtool_unbind), this.mToolMainActivity.getString(R.string.ok), String.format(this.mToolMainActivity.getString(R.string.mtool_unbind_tip), substring), new MToolUnbindConfirmListener(this, substring));
                        break;
                    case 2:
                        // Like the unbind case, but with the import texts and
                        // MToolImportConfirmListener.
                        DialogHelper.getInstance().showConfirmDialog(this.mToolMainActivity, this.mToolMainActivity.getString(R.string.mtool_import), this.mToolMainActivity.getString(R.string.ok), String.format(this.mToolMainActivity.getString(R.string.mtool_import_tip), substring), new MToolImportConfirmListener(this, substring));
                        break;
                }
            }
        } else {
            this.mToolMainActivity.getHelper().showMessage(R.string.add_qrcode_scan_alarm_photo);
        }
        return false;
    }
}
