/*
 * Callback for the relay tip dialog. Only cancel acts: it opens the system Wi-Fi settings with
 * request code 100 and sets BoxWireReady.startFlag to 2. Both commit methods do nothing.
 */
package cn.sylato.activity.adddevice.box;

import android.content.Intent;

import cn.sylato.widget.DialogUtil;

final class BoxWireReadyTipCallback implements DialogUtil.DialogCallback {
	final BoxWireReadyRelayTipRunnable this0;

	BoxWireReadyTipCallback(BoxWireReadyRelayTipRunnable boxWireReadyRelayTipRunnable) {
		this0 = boxWireReadyRelayTipRunnable;
	}

	public final void commit() {
	}

	public final void cancel() {
		this0.wireReady.startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), 100);
		this0.wireReady.startFlag = 2;
	}

	public final void commit(String text) {
	}
}
