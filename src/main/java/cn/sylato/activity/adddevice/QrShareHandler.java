/*
 * Handler for QrCodeShareInfoActivity that acts on two codes: 191 calls setupFail and 198 shows a
 * toast saying the QR image was saved. Others pass to the base class only.
 */
package cn.sylato.activity.adddevice;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sylato.ucon.R;

final class QrShareHandler extends Handler {
	final QrCodeShareInfoActivity activity;
	QrShareHandler(QrCodeShareInfoActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public final void handleMessage(Message msg) {
		try {
			switch (msg.what) {
				case 191:
					this.activity.setupFail();
					break;
		
				case 198: //save
					Toast.makeText(this.activity,
							this.activity.getText(R.string.page30_share_device_qr_hadsaved),
							Toast.LENGTH_LONG)
						.show();
					break;
			}
			super.handleMessage(msg);
		} catch (Exception e) {
			// An exception from setupFail or the toast is printed here, so it never escapes the
			// message loop.
			e.printStackTrace();
		}
	}
}
