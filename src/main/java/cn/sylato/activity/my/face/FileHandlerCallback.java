/*
 * Handler.Callback for the face photo upload of FaceAddActivity. It turns upload outcomes into
 * message 0 on the activity's uiHandler, and on failure also closes the wait dialog and shows the
 * upload-failed string.
 */
package cn.sylato.activity.my.face;

import android.os.Handler;
import android.os.Message;

import cn.sylato.ucon.R;

/**
 * Message 0: the face photo is on the server, so the upload ring is hidden and reset. Message -1:
 * the upload failed, which is also reported and ends the wait. Returning false lets the Handler's
 * own handleMessage run too.
 */
final class FileHandlerCallback implements Handler.Callback {
    final FaceAddActivity activity;

    FileHandlerCallback(FaceAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // Codes other than 0 and -1 are not touched here and are left to the Handler.
        switch (msg.what) {
            case 0:
                activity.uiHandler.sendEmptyMessage(0);
                break;
            case -1:
                // Both outcomes send the same 0 to uiHandler; only failure adds the dialog and the
                // error text.
                activity.uiHandler.sendEmptyMessage(0);
                activity.dismissWaitDialog();
                activity.getHelper().showMessage(R.string.my_account_upload_failed);
                break;
        }
        return false;
    }
}
