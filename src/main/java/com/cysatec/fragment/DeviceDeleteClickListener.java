package com.cysatec.fragment;

import android.view.View;

import cn.sylato.bean.FileInfo;

import com.cysatec.dialog.DialogHelper;

/**
 * Dialog button that renews the cloud service of the file's device, then closes the main dialog.
 */
final class DeviceDeleteClickListener implements View.OnClickListener {
    final CloudListFragment fragment;

    final FileInfo fileInfo;

    DeviceDeleteClickListener(CloudListFragment fragment, FileInfo fileInfo) {
        this.fragment = fragment;
        this.fileInfo = fileInfo;
    }

    @Override
    public final void onClick(View view) {
        CloudListFragment.requestDeviceService(fragment, fileInfo.getUid());
        DialogHelper.getInstance().mainDialog.dismiss();
    }
}
