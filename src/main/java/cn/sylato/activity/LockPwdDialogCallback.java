/*
 * Stores the dialog's entered text as lockPwd and sends it with lockStatus as 1 or 0 through
 * setWifiPassword; cancel and the no-argument commit do nothing.
 */
package cn.sylato.activity;

import cn.sylato.widget.DialogUtil;

class LockPwdDialogCallback implements DialogUtil.DialogCallback {

	LiveViewTemp liveView;
	LockPwdDialogCallback(LiveViewTemp liveViewTemp) {
		liveView = liveViewTemp;
	}

	@Override
	public void commit(String value) {
		liveView.lockPwd = value;
		liveView.device.deviceStatus.setWifiPassword(
				liveView.lockStatus ? 1 : 0, liveView.lockPwd);
	}

	@Override
	public void cancel() {

	}

	@Override
	public void commit() {

	}
}
