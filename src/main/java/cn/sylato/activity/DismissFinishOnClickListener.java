/*
 * Click handler that dismisses the singleton DialogHelper's main dialog and then finishes the live
 * view activity.
 */
package cn.sylato.activity;

import android.view.View;

import com.cysatec.dialog.DialogHelper;

final class DismissFinishOnClickListener implements View.OnClickListener {
    final LiveViewTemp activity;

    DismissFinishOnClickListener(LiveViewTemp activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        DialogHelper.getInstance().mainDialog.dismiss();
        activity.finish();
    }
}
