/*
 * Retry button of the dialog shown for BoxWireReadyUiHandler codes 15 and 16. It closes that
 * dialog, shows the wait dialog and requests the SSID list again. It also posts code 16 for 30
 * seconds later, which reopens this dialog unless removed first.
 */
package cn.sylato.activity.adddevice.box;

import android.view.View;

import com.cysatec.dialog.DialogHelper;

final class BoxWireReadyRetryClickListener implements View.OnClickListener {
	final BoxWireReadyUiHandler this0;

	BoxWireReadyRetryClickListener(BoxWireReadyUiHandler boxWireReadyUiHandler) {
		this0 = boxWireReadyUiHandler;
	}

	public final void onClick(View v) {
		DialogHelper.getInstance().mainDialog.dismiss();
		this0.wireReady.showWaitDialog();
		this0.wireReady.getSsidList();
		this0.wireReady.uiHandler.sendEmptyMessageDelayed(16, 30000);
	}
}
