/*
 * Click listener for the tip dialog of BoxCableUiHandler message 8; it dismisses DialogHelper's
 * shared main dialog, then calls gotoMain(0).
 */
package cn.sylato.activity.adddevice.box;

import android.view.View;

import com.cysatec.dialog.DialogHelper;

final class BoxCableMainClickListener implements View.OnClickListener {
	final BoxCableUiHandler this0;

	BoxCableMainClickListener(BoxCableUiHandler boxCableUiHandler) {
		this0 = boxCableUiHandler;
	}

	public final void onClick(View v) {
		DialogHelper.getInstance().mainDialog.dismiss();
		this0.cableReady.gotoMain(0);
	}
}
