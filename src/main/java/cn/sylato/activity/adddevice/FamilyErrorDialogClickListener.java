/*
 * OK handler of the family-error dialog from AddResultMessageCallback case 4: closes the helper's
 * main dialog and sends the activity to the main screen.
 */
package cn.sylato.activity.adddevice;

import android.view.View;

import com.cysatec.dialog.DialogHelper;

final class FamilyErrorDialogClickListener implements View.OnClickListener {
    final AddResultMessageCallback owner;

    FamilyErrorDialogClickListener(AddResultMessageCallback addResultMessageCallback) {
        this.owner = addResultMessageCallback;
    }

    @Override
    public final void onClick(View v) {
        DialogHelper.getInstance().mainDialog.dismiss();
        this.owner.activity.gotoMain();
    }
}
