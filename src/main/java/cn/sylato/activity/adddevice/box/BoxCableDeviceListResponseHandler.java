/*
 * Handles the device-list reply for BoxCableReady. When the reply code is 0, Gson maps the JSON.
 * Each listed device that belongs to the box being set up is inserted into or updated in the local
 * database, and its name is copied onto matching entries in bellDeviceList. The adapter is then
 * refreshed with that list. Parse errors and HTTP failures close the wait dialog.
 */
package cn.sylato.activity.adddevice.box;

import android.util.Log;

import cn.sylato.bean.json.DeviceListJsonBean;
import cn.sylato.util.UbiaUtil;

import com.cysatec.CameraConnection;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

final class BoxCableDeviceListResponseHandler extends AsyncHttpResponseHandler {
	final BoxCableReady cableReady;

	BoxCableDeviceListResponseHandler(BoxCableReady cableReady2) {
		this.cableReady = cableReady2;
	}

	public final void onStart() {
		super.onStart();
	}

	public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String content = new String(responseBody);
		try {
			JSONObject jsonObject = new JSONObject(content);
			String json = jsonObject.toString();
			Log.d("dev..getMyDeviceList", json);
			// A missing code field defaults to 0, so such a reply is still parsed as a list.
			if (jsonObject.optInt("code", 0) == 0) {
				DeviceListJsonBean.DeviceList.Result result = new Gson().fromJson(json, DeviceListJsonBean.DeviceList.Result.class);
				if (result.getData() != null) {
					List<DeviceListJsonBean.DeviceList.Result.DData.DList> revicedDeviceList = result.getData().getList();
					if (revicedDeviceList != null) {
						for (int i = 0; i < revicedDeviceList.size(); i++) {
							String final_uid = revicedDeviceList.get(i).getDevice_uid();
							String nickname = revicedDeviceList.get(i).getName();
							String devicePassword = revicedDeviceList.get(i).getCam_pwd();
							String viewAccount = revicedDeviceList.get(i).getCam_user();
							String location = revicedDeviceList.get(i).getLocation();
							int zoneid = revicedDeviceList.get(i).getZone_id();
							int familyId = revicedDeviceList.get(i).getFamily();
							CameraConnection cameraInfo = new CameraConnection(this.cableReady);
							cameraInfo.uid = final_uid;
							cameraInfo.deviceInfo.nickName = nickname;
							cameraInfo.deviceInfo.viewAccount = viewAccount;
							cameraInfo.deviceInfo.viewPassword = devicePassword;
							cameraInfo.deviceInfo.UID = final_uid;
							cameraInfo.deviceInfo.location = location;
							cameraInfo.deviceInfo.zoneid = zoneid;
							cameraInfo.deviceInfo.familyId = familyId;
							// Only devices whose belong field equals the box's uid are stored; a
							// null belong never matches.
							if (this.cableReady.boxUid.equals(revicedDeviceList.get(i).getBelong())) {
								if (this.cableReady.deviceDB.getDevice(final_uid) == null) {
									// Integer.valueOf throws on a non-numeric model number. The
									// catch below then dismisses the wait dialog, and the rest of
									// the list is skipped.
									int modelNum = Integer.valueOf(revicedDeviceList.get(i).getModel_num());
									this.cableReady.deviceDB.addDevice(nickname, final_uid, this.cableReady.boxUid, "admin", devicePassword, 2, 3, 19, "1", "admin", zoneid, "", modelNum,
                                            familyId, UbiaUtil.isDaylightTime() ? 1 : 0);
								} else {
									// A device already in the database is refreshed with the
									// reply's name, password and zone.
									this.cableReady.deviceDB.updateDevice(final_uid, nickname, devicePassword, 1, zoneid, "", true);
								}
								// Matching is by uid, so every bell entry with that uid, including
								// duplicates, takes the server's nickname.
								for (CameraConnection cli2 : this.cableReady.bellDeviceList) {
									if (final_uid.equals(cli2.uid)) {
										Log.d("dev..", "添加设备:" + String.valueOf(nickname));
										cli2.deviceInfo.nickName = nickname;
									}
								}
							}
						}
					}
					// Runs whenever data is present, even when its list is null, so the adapter
					// always shows bellDeviceList as it stands.
					this.cableReady.adapter.setData(this.cableReady.bellDeviceList);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.cableReady.dismissWaitDialog();
		}
		super.onSuccess(statusCode, headers, responseBody);
	}

	public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		super.onFailure(statusCode, headers, responseBody, error);
		// String.valueOf logs "null" when the error has no message.
		Log.d("dev..getMyDeviceList", String.valueOf(error.getMessage()));
		this.cableReady.dismissWaitDialog();
	}
}
