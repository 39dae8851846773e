/*
 * Row click handler for the share user list: it reads the clicked user's permission string and id
 * and asks the activity to load the permission names, which leads to the permission dialog.
 */
package cn.sylato.activity.share;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cn.sylato.util.StringUtils;

final class ShareItemClickListener implements AdapterView.OnItemClickListener {

	final ShareListActivity activity;

	ShareItemClickListener(ShareListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows react only when the device's iccid is empty; otherwise clicks do nothing.
		if(StringUtils.isEmpty(activity.deviceInfo.iccid)) {
			// position indexes userList directly, so the list must match the rows the adapter
			// shows.
			String permissions = activity.userList.get(position).getPermissions();
			int uid = activity.userList.get(position).getId();
			Log.d("tao..", "getPermissionsState：" + permissions);
			activity.getPermissionsName(permissions, uid);
		}
	}
}
