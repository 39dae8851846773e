/*
 * Yes button of the permission tip: it closes the shared dialog and opens the permission settings
 * page through IntentUtils.
 */
package cn.sylato.base;

import android.view.View;

import cn.sylato.util.IntentUtils;

import com.cysatec.dialog.DialogHelper;

final class PermissionSettingsClickListener implements View.OnClickListener {

    final BaseActivity activity;

    PermissionSettingsClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is closed through the same singleton that showed it.
        DialogHelper.getInstance().dismiss();
        IntentUtils intentUtils = new IntentUtils(activity);
        intentUtils.jumpPermissionPage();
    }
}
