/*
 * Opens AddCameraSearchFailActivity from AddCameraWifiActivity, leaving the Wi-Fi screen on the
 * back stack.
 */
package cn.sylato.activity.adddevice;

import android.content.Intent;
import android.view.View;

final class SearchFailClickListener implements View.OnClickListener {
	final AddCameraWifiActivity activity;
	SearchFailClickListener(AddCameraWifiActivity addCameraWifiActivity) {
		this.activity = addCameraWifiActivity;
	}

	public final void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity, AddCameraSearchFailActivity.class));
	}
}
