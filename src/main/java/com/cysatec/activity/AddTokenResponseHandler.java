/*
 * Reads each add-status poll reply from the server. The JSON is parsed with Gson. Status 0 leaves
 * polling running, any other value stops configuration, 1 reports success, and 2 hands off to
 * addHandler message 2.
 */
package com.cysatec.activity;

import android.util.Log;

import cn.sylato.bean.json.DeviceAddBean;
import cn.sylato.ucon.R;
import cn.sylato.util.SoundPoolUtil;

import com.cysatec.database.DeviceDatabase;
import com.cysatec.dialog.DialogHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class AddTokenResponseHandler extends JsonHttpResponseHandler {


    final AddCarmeraSearchActivity activity;

    AddTokenResponseHandler(AddCarmeraSearchActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(int i, JSONObject response) {
        String responseStr = response.toString();
        Log.d("guo..queryAddDevice", "response=" + responseStr);
        try {
            DeviceAddBean.AddTokenRequst at = (new Gson()).fromJson(responseStr, DeviceAddBean.AddTokenRequst.class);
            int s = at.getData().getStatus();
            // A non-zero status other than 1 or 2 only stops the search, and the countdown keeps
            // ticking.
            if (s!=0){
                activity.stopSearch();
                if (1==s) {
                    activity.timeoutHandler.removeMessages(0);
                    SoundPoolUtil.getInstance().play(activity, 8);
                    DeviceDatabase deviceDatabase = new DeviceDatabase(activity);
                    // Syncs the local device list before the success dialog, whose OK button
                    // closes the add-device screens.
                    deviceDatabase.syncDevices();
                    DialogHelper.getInstance().showTextTipDialog(activity, activity.getString(R.string.add_camera_success), activity.getString(R.string.ok), new AddSuccessListener(this));
                }
                if (2==s) {
                    activity.timeoutHandler.removeMessages(0);
                    activity.addHandler.sendEmptyMessage(2);
                }
            }
        } catch (JsonSyntaxException e) {
            // Malformed JSON is only logged; while the countdown runs, the next tick polls again.
            e.printStackTrace();
        }
    }
}
