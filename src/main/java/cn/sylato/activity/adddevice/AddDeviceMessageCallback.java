/*
 * Drives the add flow of QrCodeShareInfoActivity from Handler messages: 0 polls and re-arms
 * itself, 1 submits the device to the server.
 */
package cn.sylato.activity.adddevice;

import android.os.Handler;
import android.os.Message;

final class AddDeviceMessageCallback implements Handler.Callback {
	final QrCodeShareInfoActivity activity;
	AddDeviceMessageCallback(QrCodeShareInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				this.activity.queryAddDevice();
				// Re-queues message 0 every 18 seconds, so polling goes on until it is removed.
				this.activity.addHandler.sendEmptyMessageDelayed(0, 18000);
				break;
		
			case 1:
				// Copied first so addDeviceToServer sends the entered password.
				this.activity.device.deviceInfo.viewPassword = this.activity.password;
			
				this.activity.addDeviceToServer();
				break;
		}
		return false;
	}
}
