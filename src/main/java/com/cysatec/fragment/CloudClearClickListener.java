package com.cysatec.fragment;

import android.view.View;

/**
 * Dialog button that deletes the selected cloud files, then closes the dialog.
 */
final class CloudClearClickListener implements View.OnClickListener {

    final CloudListFragment fragment;

    CloudClearClickListener(CloudListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        CloudListFragment.deleteSelectedFiles(fragment);
        fragment.dialogHelper.dismiss();
    }
}
