/*
 * When a box group expands, that box from pendingDevices becomes BoxListActivity.boxDevice. A box
 * that is not connected shows the wait dialog and starts connecting. A connected box with no bells
 * calls sendActionRequest on its device status.
 */
package cn.sylato.activity.adddevice.box;

import android.widget.ExpandableListView;

import com.cysatec.cache.DeviceRegistry;

final class BoxListGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	final BoxListActivity boxListActivity;

	BoxListGroupExpandListener(BoxListActivity boxListActivity2) {
		this.boxListActivity = boxListActivity2;
	}

	public final void onGroupExpand(int groupPosition) {
			this.boxListActivity.boxDevice = DeviceRegistry.pendingDevices.get(groupPosition);
			if (!this.boxListActivity.boxDevice.connected) {
				this.boxListActivity.showWaitDialog();
				this.boxListActivity.boxDevice.connect();
			} else if (this.boxListActivity.boxDevice.boxBells.size() == 0) {
				this.boxListActivity.boxDevice.deviceStatus.sendActionRequest();
			}
	}
}
