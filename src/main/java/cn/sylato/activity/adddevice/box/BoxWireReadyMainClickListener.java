/*
 * Click listener for the tip dialog of BoxWireReadyUiHandler message 8; it dismisses
 * DialogHelper's shared main dialog, then calls gotoMain(0) on BoxWireReady.
 */
package cn.sylato.activity.adddevice.box;

import android.view.View;

import com.cysatec.dialog.DialogHelper;

final class BoxWireReadyMainClickListener implements View.OnClickListener {
	final BoxWireReadyUiHandler this0;

	BoxWireReadyMainClickListener(BoxWireReadyUiHandler boxWireReadyUiHandler) {
		this0 = boxWireReadyUiHandler;
	}

	public final void onClick(View v) {
		DialogHelper.getInstance().mainDialog.dismiss();
		this0.wireReady.gotoMain(0);
	}
}
