/*
 * Confirm-button handler for the expired cloud dialog raised by CloudDownloadClickListener. It
 * opens PayServiceActivity from the parent's PhotoViewActivity, passing the device nickname and
 * uid of the file, then closes the shared main dialog.
 */
package cn.sylato.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.sylato.activity.my.cloudservice.pay.PayServiceActivity;
import cn.sylato.bean.FileInfo;
import com.cysatec.cache.DeviceRegistry;
import com.cysatec.dialog.DialogHelper;

final class PayRenewClickListener implements View.OnClickListener {
    /**
     * The parent listener is kept only to reach its PhotoViewActivity.
     */
    final CloudDownloadClickListener parent;
    final FileInfo fileInfo;

    PayRenewClickListener(CloudDownloadClickListener parent, FileInfo fileInfo) {
        this.parent = parent;
        this.fileInfo = fileInfo;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The file's uid must be registered in DeviceRegistry, because the lookup result is used
        // without a null check.
        bundle.putSerializable("name", DeviceRegistry.findDevice(this.fileInfo.getUid()).deviceInfo.nickName);
        bundle.putSerializable("uid", this.fileInfo.getUid());
        intent.putExtras(bundle);
        intent.setClass(this.parent.activity, PayServiceActivity.class);
        this.parent.activity.startActivity(intent);
        DialogHelper.getInstance().mainDialog.dismiss();
    }
}
