/*
 * Handles the reply to a work-mode change from the offline settings screen. A code other than 0
 * shows a failure message with the code. For code 0, the requested mode picks the tip dialog: mode
 * 1 gets WorkModeConfirmListener and any other mode gets WorkModeCancelListener. Both listeners
 * read activity and mode from this handler.
 */
package com.cysatec.activity.settings;

import android.util.Log;

import cn.sylato.ucon.R;

import com.cysatec.dialog.DialogHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

final class WorkModeHandler extends JsonHttpResponseHandler {
    final OfflineSettingActivity activity;
    final int mode;
    
    WorkModeHandler(final OfflineSettingActivity activity0, final int n) {
        super();
        this.activity = activity0;
        this.mode = n;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(int n, org.json.JSONObject imJsonObject) {
        Log.d("guo..", "setUConWorkMode response:" + imJsonObject.toString());
        // The status parameter n is reused to hold the reply code; a missing code reads as 0 and
        // counts as success.
        n = imJsonObject.optInt("code", 0);
        String s;
        if (n != 0) {
            activity.getHelper().showMessage(activity.getString(R.string.fail) + ":" + n);
        }
        else if (mode == 1) {
            s = activity.getString(R.string.setting_workmode_success);
            DialogHelper.getInstance().showTextTipDialog(activity, s, activity.getString(R.string.ok), new WorkModeConfirmListener(this));
        }
        else {
            s = activity.getString(R.string.setting_workmode_success_2);
            DialogHelper.getInstance().showTextTipDialog(activity, s, activity.getString(R.string.ok), new WorkModeCancelListener(this));
        }
    }

    @Override
    public void onFailure(Throwable throwable, org.json.JSONObject imJsonObject) {
        activity.getHelper().showMessage(activity.getString(R.string.fail) + ":" + throwable.getMessage());
    }
}
