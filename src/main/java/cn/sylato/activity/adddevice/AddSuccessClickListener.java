/*
 * OK handler of the add-success dialog: closes it, syncs the device database and goes to the main
 * screen.
 */
package cn.sylato.activity.adddevice;

import android.view.View;

import com.cysatec.database.DeviceDatabase;
import com.cysatec.dialog.DialogHelper;

final class AddSuccessClickListener implements View.OnClickListener {
	final AddSuccessRunnable owner;

	AddSuccessClickListener(AddSuccessRunnable addSuccessRunnable) {
		this.owner = addSuccessRunnable;
	}

	@Override
	public final void onClick(View v) {
		try {
			DialogHelper.getInstance().dismiss();
			new DeviceDatabase(this.owner.activity).syncDevices();
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		// Reached even when dismiss or sync threw, since those errors are only printed.
		this.owner.activity.gotoMain();
	}
}
