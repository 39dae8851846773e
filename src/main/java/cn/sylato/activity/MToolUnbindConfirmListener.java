/*
 * The confirm button of the unbind dialog calls unBind with the 20-character uid from
 * MToolQrCodeHandler, then closes the shared DialogHelper mainDialog.
 */
package cn.sylato.activity;

import android.view.View;

import com.cysatec.dialog.DialogHelper;

final class MToolUnbindConfirmListener implements View.OnClickListener {
    final MToolQrCodeHandler handler;
    final String uid;

    MToolUnbindConfirmListener(MToolQrCodeHandler mToolQrCodeHandler, String uid) {
        this.handler = mToolQrCodeHandler;
        this.uid = uid;
    }

    @Override
    public final void onClick(View view) {
        this.handler.mToolMainActivity.unBind(this.uid);
        DialogHelper.getInstance().mainDialog.dismiss();
    }
}
