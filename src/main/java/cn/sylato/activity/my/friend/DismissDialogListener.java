/*
 * Click listener that closes the dialog it was given; onClick does nothing else and never touches
 * the stored activity.
 */
package cn.sylato.activity.my.friend;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
    final MyFriendActivity activity;
    final Dialog dialog;

    DismissDialogListener(MyFriendActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
