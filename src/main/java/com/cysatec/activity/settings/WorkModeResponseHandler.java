/*
 * Receives the JSON reply to a work mode change toward targetMode and picks the follow-up dialog.
 * A missing or zero "code" counts as success. Mode 1 gets a dialog wired to
 * WorkModeConfirmListener2, and any other mode gets one wired to WorkModeWaitListener.
 */
package com.cysatec.activity.settings;

import android.util.Log;

import cn.sylato.ucon.R;

import com.cysatec.dialog.DialogHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class WorkModeResponseHandler extends JsonHttpResponseHandler {

	final AdvancedSettingActivity activity;
	final int targetMode;


	WorkModeResponseHandler(AdvancedSettingActivity activity, int targetMode){
		this.activity = activity;
		this.targetMode = targetMode;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {

		Log.d("dbg..","setUConWorkMode response:"+response.toString());

		int code = response.optInt("code", 0);

		if(code != 0){
			// For example, code 3 shows the fail text followed by ":3".
			activity.getHelper().showMessage(activity.getString(R.string.fail)+":"+code);
			return;
		}

		if(targetMode == 1){
			DialogHelper.getInstance().showTextTipDialog(activity, activity.getString(R.string.setting_workmode_success), activity.getString(R.string.ok), new WorkModeConfirmListener2(this));
		} else {

			DialogHelper.getInstance().showTextTipDialog(activity, activity.getString(R.string.setting_workmode_success_2), activity.getString(R.string.ok), new WorkModeWaitListener(this));

		}
	}

	@Override
	public void onFailure(Throwable e, JSONObject response) {
		// Transport failures show the exception message after the fail text in place of a code.
		activity.getHelper().showMessage(activity.getString(R.string.fail)+":"+e.getMessage());
	}
}
