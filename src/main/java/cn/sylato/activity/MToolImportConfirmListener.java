/*
 * The confirm button of the import dialog calls importOrc with the uid that MToolQrCodeHandler
 * already cut to 20 characters, then closes the shared DialogHelper mainDialog.
 */
package cn.sylato.activity;

import android.view.View;

import com.cysatec.dialog.DialogHelper;

final class MToolImportConfirmListener implements View.OnClickListener {
    final MToolQrCodeHandler handler;
    final String uid;

    MToolImportConfirmListener(MToolQrCodeHandler mToolQrCodeHandler, String uid) {
        this.handler = mToolQrCodeHandler;
        this.uid = uid;
    }

    @Override
    public final void onClick(View view) {
        this.handler.mToolMainActivity.importOrc(this.uid);
        DialogHelper.getInstance().mainDialog.dismiss();
    }
}
