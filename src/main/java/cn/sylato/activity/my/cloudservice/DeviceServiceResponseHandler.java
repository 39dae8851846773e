/*
 * Handles the device service list reply. It shows the activity's wait dialog when the request
 * starts and hides it on success or failure. On success it parses the JSON with Gson and hands the
 * service list to the activity.
 */
package cn.sylato.activity.my.cloudservice;

import android.util.Log;

import cn.sylato.bean.json.DeviceServiceJsonBean;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.List;

import org.json.JSONObject;

final class DeviceServiceResponseHandler extends JsonHttpResponseHandler {
	final DeviceServiceListActivity activity;

	DeviceServiceResponseHandler(DeviceServiceListActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public final void onStart() {
		super.onStart();
		activity.showWaitDialog();
	}

	@Override
	public final void onSuccess(int statusCode, JSONObject response) {
		Log.d("dev..", "getDeviceService response:" + response.toString());
		activity.dismissWaitDialog();
		// A missing code field counts as 0; any other code leaves the list as it is and shows
		// nothing.
		if (response.optInt("code", 0) == 0) {
			try {
				DeviceServiceJsonBean bean = new Gson().fromJson(response.toString(),
						DeviceServiceJsonBean.class);
				String message = bean.getMsg();

				// Only the exact msg "success" updates the list; any other msg is shown to the
				// user. A null list keeps the previous data, and a parse exception is caught with
				// the list unchanged.
				if (message.equals("success")) {
					List<DeviceServiceJsonBean.Data.SList> serviceData = bean.getData().getList();
					if (serviceData != null) {
						activity.serviceInfos = serviceData;
						activity.adapter.setData(serviceData);
					}
				} else {
					activity.getHelper().showMessage(message);
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public final void onFailure(Throwable e, JSONObject errorResponse) {
		activity.dismissWaitDialog();
	}
}
