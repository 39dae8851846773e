/*
 * Closes the shared DialogHelper main dialog and then calls FaceAddActivity.uploadPhone(), so the
 * dialog is gone before the next step starts.
 */
package cn.sylato.activity.my.face;

import android.view.View;

import com.cysatec.dialog.DialogHelper;

final class UploadPhoneClickListener implements View.OnClickListener {
    final FaceAddActivity activity;

    UploadPhoneClickListener(FaceAddActivity faceAddActivity) {
        this.activity = faceAddActivity;
    }

    @Override
    public final void onClick(View view) {
        DialogHelper.getInstance().mainDialog.dismiss();
        this.activity.uploadPhone();
    }
}
