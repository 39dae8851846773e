/*
 * Rewrites the alarm screen's event label from AI results, which
 * PhoneCallActivity.AiResultCallback posts through its pushHandler on the UI thread. The message's
 * what picks the ring (0), visit (1) or plug (2) format string, and obj holds the name put into
 * it. Other what values change nothing.
 */
package cn.sylato.push;

import android.os.Handler;
import android.widget.TextView;

import cn.sylato.ucon.R;

final class EventTextHandlerCallback implements Handler.Callback {
	final PhoneCallActivity activity;

	EventTextHandlerCallback(PhoneCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean handleMessage(android.os.Message msg) {
		String text = (String) msg.obj;
		this.activity.findViewById(R.id.airesult_tv);
		TextView eventTextView = (TextView) this.activity
				.findViewById(R.id.camera_event_tv);

		switch (msg.what) {
		case 0:
			// An empty name leaves the label as it is, and "unknown" is shown as the stranger
			// string. For example, what 0 with "unknown" fills the ring text with the stranger
			// label.
			if (!text.equals("")) {
				if (!text.equals("unknown")) {
					eventTextView.setText(String.format(this.activity.getString(R.string.event_ring), text));
				} else {
					eventTextView.setText(String.format(this.activity.getString(R.string.event_ring), this.activity.getString(R.string.stranger)));
				}
			}
			break;
		case 1:
			if (!text.equals("")) {
				if (!text.equals("unknown")) {
					eventTextView.setText(String.format(this.activity.getString(R.string.event_visit), text));
				} else {
					eventTextView.setText(String.format(this.activity.getString(R.string.event_visit), this.activity.getString(R.string.stranger)));
				}
			}
			break;
		case 2:
			if (!text.equals("")) {
				if (!text.equals("unknown")) {
					eventTextView.setText(String.format(this.activity.getString(R.string.event_plug), text));
				} else {
					eventTextView.setText(String.format(this.activity.getString(R.string.event_plug), this.activity.getString(R.string.stranger)));
				}
			}
			break;
		}
		return false;
	}
}
