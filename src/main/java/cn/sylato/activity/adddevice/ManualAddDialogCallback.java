package cn.sylato.activity.adddevice;

import cn.sylato.ucon.R;
import cn.sylato.widget.DialogUtil;

import com.cysatec.database.DeviceDatabase;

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
		// A blank or all-space password stops here, before the stored record is touched.
		if (password.trim().equals("")) {
			activity.getHelper().showMessage(R.string.password_null);
			return;
		}

		// The local record for this UID is removed before the request; a new one is written only
		// when the server accepts.
		new DeviceDatabase(this.activity).deleteDevice(activity.selectUidStr);
		activity.addDeviceToServer(uidStr, deviceName, activity.country, password, faceDir);
	}

	@Override
	public final void commit(String inputStr) {

	}

	@Override
	public final void cancel() {

	}

}
