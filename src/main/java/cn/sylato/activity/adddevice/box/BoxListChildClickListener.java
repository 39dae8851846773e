/*
 * Handles taps on a bell row in BoxListActivity's expandable list. The tapped group's box from
 * DeviceRegistry.pendingDevices becomes boxDevice. A row whose bellName is null opens
 * BoxQrCodeAddActivity for that box's uid with request code 0; named rows do nothing more.
 */
package cn.sylato.activity.adddevice.box;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.cysatec.cache.DeviceRegistry;

final class BoxListChildClickListener implements ExpandableListView.OnChildClickListener {
	final BoxListActivity boxListActivity;

	BoxListChildClickListener(BoxListActivity boxListActivity2) {
		this.boxListActivity = boxListActivity2;
	}

	public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		this.boxListActivity.boxDevice = DeviceRegistry.pendingDevices.get(groupPosition);
		if (DeviceRegistry.pendingDevices.get(groupPosition).boxBells.get(childPosition).bellName == null) {
			Intent intent = new Intent(this.boxListActivity, BoxQrCodeAddActivity.class);
			intent.putExtra("uid", this.boxListActivity.boxDevice.uid);
			this.boxListActivity.startActivityForResult(intent, 0);
		}
		return false;
	}
}
