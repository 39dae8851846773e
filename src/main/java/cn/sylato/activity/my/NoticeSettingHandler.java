/*
 * Handles the notice-setting post from PushSettingActivity: onStart just calls the superclass and
 * a JSON success is only logged; other callbacks keep the library's default handling.
 */
package cn.sylato.activity.my;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class NoticeSettingHandler extends JsonHttpResponseHandler {

	final PushSettingActivity activity;

	NoticeSettingHandler(PushSettingActivity pushSettingActivity){
		activity = pushSettingActivity;
	}
	
    @Override
    public final void onStart() {
        super.onStart();
    }

	@Override
	public final void onSuccess(int statusCode, JSONObject response) {
		Log.d("dev..noticeSetting", "response="
                + response.toString());
	}

}
