/*
 * Dialog button that deletes the cloud item at the stored position, but only when the selected
 * device's owner field is 1. Other users see the shared-file tip instead. With no selected device
 * nothing is deleted, and the dialog closes in every case.
 */
package com.cysatec.fragment;

import android.view.View;

import cn.sylato.ucon.R;

final class ShareDeleteClickListener implements View.OnClickListener {

    final CloudListFragment fragment;
    final int position;

    ShareDeleteClickListener(CloudListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.deviceHolder != null) {
            if (fragment.deviceHolder.deviceInfo.owner == 1) {
                fragment.deleteCloudItem(position);
            } else {
                fragment.getHelper().showMessage(R.string.delete_file_share_tip);
            }
        }
        fragment.dialogHelper.dismiss();
    }
}
