/*
 * OK handler of the other-failure dialog from AddResultMessageCallback case 2: closes the helper's
 * main dialog and sends the activity to the main screen.
 */
package cn.sylato.activity.adddevice;

import android.view.View;

import com.cysatec.dialog.DialogHelper;

final class OtherErrorDialogClickListener implements View.OnClickListener {
    final AddResultMessageCallback owner;

    OtherErrorDialogClickListener(AddResultMessageCallback addResultMessageCallback) {
        this.owner = addResultMessageCallback;
    }

    @Override
    public final void onClick(View v) {
        DialogHelper.getInstance().mainDialog.dismiss();
        this.owner.activity.gotoMain();
    }
}
