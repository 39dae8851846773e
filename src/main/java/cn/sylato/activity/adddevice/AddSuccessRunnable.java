/*
 * Plays a sound and shows the add-success dialog on QrCodeShareInfoActivity; its OK listener reads
 * the activity back through this runnable's field.
 */
package cn.sylato.activity.adddevice;

import cn.sylato.ucon.R;
import cn.sylato.util.SoundPoolUtil;

import com.cysatec.dialog.DialogHelper;

final class AddSuccessRunnable implements Runnable {
	final QrCodeShareInfoActivity activity;
	AddSuccessRunnable(QrCodeShareInfoActivity activity) {
		this.activity = activity;
	}
	
	public final void run() {
		SoundPoolUtil.getInstance().play(this.activity, 8);
		DialogHelper.getInstance().showTextTipDialog(this.activity,
				activity.getString(R.string.add_camera_success),
				activity.getString(R.string.ok),
				new AddSuccessClickListener(this)
		);
	}
}
