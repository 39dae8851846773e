/*
 * Shows the downloaded snapshot. A message with what 5 on aliHandler carries a FileInfo whose
 * thumbnail bitmap is set on the activity's alarm image, and other codes are ignored.
 */
package cn.sylato.push;

import android.os.Handler;

import cn.sylato.bean.FileInfo;

final class ThumbnailHandlerCallback implements Handler.Callback {
	final PhoneCallActivity activity;

	ThumbnailHandlerCallback(PhoneCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean handleMessage(android.os.Message msg) {
		if (msg.what == 5) {
			FileInfo file = (FileInfo) msg.obj;
			this.activity.alarmimage.setImageBitmap(file.getThumbnailImg());
		}
		return false;
	}
}
