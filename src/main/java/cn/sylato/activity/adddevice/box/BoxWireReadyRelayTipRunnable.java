/*
 * Shows BoxWireReady's relay tip dialog, with the current wifiInfo.ssid appended to the tip text,
 * the light text colour and 17 as the final argument. Button presses go to
 * BoxWireReadyTipCallback.
 */
package cn.sylato.activity.adddevice.box;

import cn.sylato.ucon.R;
import cn.sylato.widget.DialogUtil;

final class BoxWireReadyRelayTipRunnable implements Runnable {
	final BoxWireReady wireReady;

	BoxWireReadyRelayTipRunnable(BoxWireReady wireReady3) {
		this.wireReady = wireReady3;
	}

	public final void run() {
		DialogUtil.getInstance().showAdvancedTextTipDialog(this.wireReady,
				this.wireReady.getString(R.string.relay_connect_wifi_tip) + this.wireReady.wifiInfo.ssid, this.wireReady.getString(R.string.notify_tip_yes),
				new BoxWireReadyTipCallback(this), this.wireReady.getResources().getColor(R.color.text_color_light), 17);
	}
}
