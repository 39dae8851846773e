/*
 * Click listener for the tip dialog of BoxCableUiHandler message 10; it sends message 9, which
 * swaps step 3 for step 4, then dismisses the shared dialog.
 */
package cn.sylato.activity.adddevice.box;

import android.view.View;

import com.cysatec.dialog.DialogHelper;

final class BoxCableStep9ClickListener implements View.OnClickListener {
	final BoxCableUiHandler this0;

	BoxCableStep9ClickListener(BoxCableUiHandler boxCableUiHandler) {
		this0 = boxCableUiHandler;
	}

	public final void onClick(View v) {
		this0.cableReady.uiHandler.sendEmptyMessage(9);
		DialogHelper.getInstance().mainDialog.dismiss();
	}
}
