/*
 * Click listener for the tip dialog of BoxWireReadyUiHandler message 17; it sends message 13,
 * which hides steps 2 and 3 and shows step 4, then closes the shared dialog.
 */
package cn.sylato.activity.adddevice.box;

import android.view.View;

import com.cysatec.dialog.DialogHelper;

final class BoxWireReadyStep13ClickListener implements View.OnClickListener {
	final BoxWireReadyUiHandler this0;

	BoxWireReadyStep13ClickListener(BoxWireReadyUiHandler boxWireReadyUiHandler) {
		this0 = boxWireReadyUiHandler;
	}

	public final void onClick(View v) {
		this0.wireReady.uiHandler.sendEmptyMessage(13);
		DialogHelper.getInstance().mainDialog.dismiss();
	}
}
