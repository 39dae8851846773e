/*
 * Runs when the OK button of RegisterResultHandler's success dialog is clicked: it dismisses the
 * shared DialogHelper dialog, saves the registered name, the typed password and IS_CHECKED as true
 * through the activity's helper, and then calls gotoLogin.
 */
package cn.sylato.activity.register;

import android.view.View;

import com.cysatec.dialog.DialogHelper;

final class SaveConfigLoginClickListener implements View.OnClickListener {
    final RegisterResultHandler parent;

    SaveConfigLoginClickListener(RegisterResultHandler parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View view) {
        DialogHelper.getInstance().mainDialog.dismiss();
        parent.activity.getHelper().saveConfig("LAST_USER_NAME", parent.activity.regName);
        parent.activity.getHelper().saveConfig("USER_PASSWORD", parent.activity.regPasswordEdit.getText().toString());
        parent.activity.getHelper().saveConfig("IS_CHECKED", true);
        parent.activity.gotoLogin();
    }
}
