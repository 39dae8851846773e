/*
 * Handles the server reply to BoxCableReady's add-device request. When the reply code is 0, it
 * saves any returned device_token as boxToken and starts device setup. On any other code, or a
 * network failure, it sends message 1 to the UI handler, which hides the connect progress dialog,
 * and shows an error message.
 */
package cn.sylato.activity.adddevice.box;

import android.util.Log;

import cn.sylato.ucon.R;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

final class BoxCableAddDeviceResponseHandler extends AsyncHttpResponseHandler {
	final BoxCableReady cableReady;
	final String requestLabel;

	BoxCableAddDeviceResponseHandler(BoxCableReady cableReady, String requestLabel) {
		this.cableReady = cableReady;
		this.requestLabel = requestLabel;
	}

	public final void onStart() {
		super.onStart();
	}

	public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		Log.d("dev..", this.requestLabel + " addDeviceToServer response:" + new String(responseBody));
		try {
			JSONObject jsonObject = new JSONObject(new String(responseBody));
			// A reply with no code field counts as 0, so it is treated as success.
			int code = jsonObject.optInt("code", 0);
			if (code == 0) {
				JSONObject data = jsonObject.optJSONObject("data");
				// Without a data object, boxToken keeps its earlier value, but setup still runs.
				if (data != null) {
					this.cableReady.boxToken = data.getString("device_token");
					Log.d("dev..", "添加设备完成，boxToken=" + this.cableReady.boxToken);
				}
				Log.d("dev..", "添加设备完成，开始配置中继");
				this.cableReady.setupDevice(this.cableReady.boxDevice);
			} else {
				this.cableReady.uiHandler.sendEmptyMessage(1);
				this.cableReady.getHelper().showMessage(this.cableReady.getString(R.string.add_camera_bind_fail_retry) + ":" + code);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onSuccess(statusCode, headers, responseBody);
	}

	public final void onFailure(int statusCode, Throwable error, String content) {
		this.cableReady.uiHandler.sendEmptyMessage(1);
		this.cableReady.getHelper().showMessage(this.cableReady.getString(R.string.login_neterror));
	}
}
