/*
 * Closes the shared DialogHelper main dialog and then finishes FaceAddActivity, so the dialog is
 * taken down before its activity ends.
 */
package cn.sylato.activity.my.face;

import android.view.View;

import com.cysatec.dialog.DialogHelper;

final class ExitClickListener implements View.OnClickListener {
    final FaceAddActivity activity;

    ExitClickListener(FaceAddActivity faceAddActivity) {
        this.activity = faceAddActivity;
    }

    @Override
    public final void onClick(View view) {
        DialogHelper.getInstance().mainDialog.dismiss();
        this.activity.finish();
    }
}
