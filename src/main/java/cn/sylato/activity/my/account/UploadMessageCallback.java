/*
 * Receives the avatar upload result on uiHandler. what -1 shows the failure message and 0 the
 * success message, and both close the wait dialog opened in onActivityResult. Any other value is
 * ignored.
 */
package cn.sylato.activity.my.account;

import android.os.Handler;
import android.os.Message;

import cn.sylato.ucon.R;

final class UploadMessageCallback implements Handler.Callback {
    final MyAccountActivity activity;

    UploadMessageCallback(MyAccountActivity activity) {
        this.activity = activity;

    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
                activity.getHelper().showMessage(R.string.my_account_upload_failed);
                activity.dismissWaitDialog();
                break;
            case 0:
                activity.getHelper().showMessage(R.string.my_account_upload_success);
                activity.dismissWaitDialog();
                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }
}
