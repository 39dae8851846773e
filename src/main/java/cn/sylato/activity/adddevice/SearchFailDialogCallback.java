/*
 * Dialog callback that acts only on cancel: it opens AddCameraSearchFailActivity and finishes
 * QrCodeShareInfoActivity, so back doesn't return to the QR screen; both commit variants do
 * nothing.
 */
package cn.sylato.activity.adddevice;

import android.content.Intent;

import cn.sylato.widget.DialogUtil;

final class SearchFailDialogCallback implements DialogUtil.DialogCallback {
	final QrCodeShareInfoActivity activity;
	SearchFailDialogCallback(QrCodeShareInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void commit() {
		
	}
	
	@Override
	public final void commit(String inputStr) {
		
	}

	@Override
	public final void cancel() {
		Intent intent = new Intent();
		intent.setClass(this.activity, AddCameraSearchFailActivity.class);
		this.activity.startActivity(intent);
		this.activity.finish();
	}

}
