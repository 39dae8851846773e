/*
 * Dialog callback for AddCameraManualActivity: confirming reads the entered password, selected
 * UID, name and face direction and sends them to the server; the other two callbacks do nothing.
 */
package cn.sylato.activity.adddevice;

import cn.sylato.ucon.R;
import cn.sylato.widget.DialogUtil;

final class ManualAddDialogCallback implements DialogUtil.DialogCallback {
	final AddCameraManualActivity activity;
	ManualAddDialogCallback(AddCameraManualActivity addCameraManualActivity) {
		this.activity = addCameraManualActivity;
	}

	@Override
	public final void commit() {
		String password = activity.passwordEt.getText().toString(),
						uidStr = activity.selectUidStr,
						deviceName = activity.nameEt.getText().toString();
		int faceDir = activity.faceDirection;
		// A blank or spaces-only password, e.g. "  ", stops here before any request; an empty name
		// is not checked.
		if (password.trim().equals("")) {
			activity.getHelper().showMessage(R.string.password_null);
			return;
		}

		// The local record for this UID is replaced only when the server accepts
		// (ManualAddResponseHandler).
		activity.addDeviceToServer(uidStr, deviceName, activity.country, password, faceDir);
	}

	@Override
	public final void commit(String inputStr) {

	}

	@Override
	public final void cancel() {

	}

}
