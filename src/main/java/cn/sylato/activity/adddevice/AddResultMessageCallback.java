/*
 * Turns result messages for QrCodeShareInfoActivity into feedback: cases 2, 4 and 5 show a
 * one-button dialog whose listener closes it and returns to the main screen, while case 3 calls
 * setupFail directly. Other what values are ignored.
 */
package cn.sylato.activity.adddevice;

import android.os.Handler;
import android.os.Message;

import cn.sylato.ucon.R;

import com.cysatec.dialog.DialogHelper;

final class AddResultMessageCallback implements Handler.Callback {
    final QrCodeShareInfoActivity activity;
    AddResultMessageCallback(QrCodeShareInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // Used only by case 5; a message sent with sendEmptyMessage carries 0 here.
        int errCode = msg.arg1;
        switch (msg.what) {
            case 2: //other failure
                DialogHelper.getInstance().showTextTipDialog(this.activity,
                    activity.getString(R.string.add_camera_other),
                    activity.getString(R.string.ok),
                    new OtherErrorDialogClickListener(this)
                );
                break;
            case 3: //setup fail
                this.activity.setupFail();
                break;

            case 4: //family fail
                DialogHelper.getInstance().showTextTipDialog(this.activity,
                    activity.getString(R.string.add_camera_setup_family_err),
                    activity.getString(R.string.ok),
                    new FamilyErrorDialogClickListener(this)
                );
                break;

            case 5: //add fail
                // The code follows a colon, e.g. arg1 7 gives the bind-fail text then ":7", and an
                // empty message gives ":0".
                DialogHelper.getInstance().showTextTipDialog(this.activity,
                    activity.getString(R.string.add_camera_bind_fail_retry) + ":" + errCode,
                    activity.getString(R.string.ok),
                    new BindFailDialogClickListener(this)
                );
                break;
        }
        // Returning false lets the Handler's own handleMessage run too.
        return false;
    }
}
