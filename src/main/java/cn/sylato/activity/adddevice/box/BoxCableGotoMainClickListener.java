/*
 * Click listener for the tip dialog of BoxCableUiHandler message 12; a tap calls gotoMain(0) on
 * BoxCableReady.
 */
package cn.sylato.activity.adddevice.box;

import android.view.View;

final class BoxCableGotoMainClickListener implements View.OnClickListener {
	final BoxCableUiHandler this0;

	BoxCableGotoMainClickListener(BoxCableUiHandler boxCableUiHandler) {
		this0 = boxCableUiHandler;
	}

	public final void onClick(View v) {
		this0.cableReady.gotoMain(0);
	}
}
