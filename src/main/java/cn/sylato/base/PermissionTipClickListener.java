/*
 * Click handler of the permission tip shown by a BaseFragment. It closes the dialog of the
 * DialogHelper singleton, then builds an IntentUtils from the fragment's host activity to open the
 * permission page.
 */
package cn.sylato.base;

import android.view.View;

import cn.sylato.util.IntentUtils;

import com.cysatec.dialog.DialogHelper;

final class PermissionTipClickListener implements View.OnClickListener {

    final BaseFragment fragment;

    PermissionTipClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Closes the shared confirm dialog and opens the app's permission page, as the activity
        // version does.
        DialogHelper.getInstance().dismiss();
        // The host activity is fetched at click time rather than stored.
        IntentUtils intentUtils = new IntentUtils(fragment.getActivity());
        intentUtils.jumpPermissionPage();
    }
}
