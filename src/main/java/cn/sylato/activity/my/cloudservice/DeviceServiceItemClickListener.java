/*
 * Opens PayServiceActivity for a tapped service row. The matching SList entry is passed as the
 * serializable extra "slist".
 */
package cn.sylato.activity.my.cloudservice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.sylato.activity.my.cloudservice.pay.PayServiceActivity;
import cn.sylato.bean.json.DeviceServiceJsonBean;

final class DeviceServiceItemClickListener implements AdapterView.OnItemClickListener {
	final DeviceServiceListActivity activity;

	 DeviceServiceItemClickListener(DeviceServiceListActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View convertView, int position, long id) {
		// position indexes serviceInfos. DeviceServiceResponseHandler sets serviceInfos to the
		// same list it gives the adapter, so rows and entries line up.
		DeviceServiceJsonBean.Data.SList slist = activity.serviceInfos.get(position);
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putSerializable("slist", slist);
		intent.putExtras(b);
		intent.setClass(activity, PayServiceActivity.class);
		activity.startActivity(intent);
	}
}
