/*
 * Click listener for the tip dialog of BoxWireReadyUiHandler message 10; a tap calls gotoMain(0)
 * on BoxWireReady.
 */
package cn.sylato.activity.adddevice.box;

import android.view.View;

final class BoxWireReadyBackClickListener implements View.OnClickListener {
	final BoxWireReadyUiHandler this0;

	BoxWireReadyBackClickListener(BoxWireReadyUiHandler boxWireReadyUiHandler) {
		this0 = boxWireReadyUiHandler;
	}

	public final void onClick(View v) {
		this0.wireReady.gotoMain(0);
	}
}
