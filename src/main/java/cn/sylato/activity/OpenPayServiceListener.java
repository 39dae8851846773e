/*
 * Click handler in Mp4PlayActivity that opens PayServiceActivity for the device that recorded a
 * file. It passes the device nickname and uid in a Bundle, then closes the shared main dialog.
 */
package cn.sylato.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.sylato.activity.my.cloudservice.pay.PayServiceActivity;
import cn.sylato.bean.FileInfo;
import com.cysatec.cache.DeviceRegistry;
import com.cysatec.dialog.DialogHelper;

final class OpenPayServiceListener implements View.OnClickListener {
    final Mp4PlayActivity activity;
    final FileInfo fileInfo;

    OpenPayServiceListener(Mp4PlayActivity activity, FileInfo fileInfo) {
        this.activity = activity;
        this.fileInfo = fileInfo;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The device must be in DeviceRegistry for this uid, because the lookup result is
        // dereferenced directly.
        bundle.putSerializable("name", DeviceRegistry.findDevice(this.fileInfo.getUid()).deviceInfo.nickName);
        // The keys "name" and "uid" are what PayServiceActivity receives in its extras.
        bundle.putSerializable("uid", this.fileInfo.getUid());
        intent.putExtras(bundle);
        intent.setClass(this.activity, PayServiceActivity.class);
        this.activity.startActivity(intent);
        // The dialog is dismissed after startActivity, so it closes as the payment screen opens.
        DialogHelper.getInstance().mainDialog.dismiss();
    }
}
