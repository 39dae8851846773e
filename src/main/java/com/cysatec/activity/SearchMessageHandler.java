/*
 * Handles mainHandler's UI messages for the search activity on the thread that owns that Handler.
 */
package com.cysatec.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.sylato.ucon.R;

import com.cysatec.callback.DeviceStateCallbackRelay;
import com.cysatec.dialog.DialogHelper;

//消息处理
final class SearchMessageHandler implements Handler.Callback {
    final AddCarmeraSearchActivity activity;

    SearchMessageHandler(AddCarmeraSearchActivity activity1) {
        activity = activity1;
    }

    public final boolean handleMessage(Message message) {
        Message msg = message;
        // 0 shows the setup-failed dialog; 1 hands the UID and package code to
        // AddCameraSetupActivity; 2 adds one percent, capped at 100; 3 shows the 4G no-device
        // dialog; 5 shows the add_4g_noreset dialog; 6 reconnects with "admin".
        switch (msg.what) {
            case 0:
                DialogHelper.getInstance().showTextTipDialog(activity, activity.getString(R.string.add_camera_setup_fail), activity.getString(R.string.ok), new OpenFailListener(this));
                break;
            case 1:
                // Clears the state listener first so later reports do not reach the finishing
                // activity.
                DeviceStateCallbackRelay.getInstance().setListener(null);
                Intent intent = new Intent();
                intent.setClass(activity, AddCameraSetupActivity.class);
                intent.putExtra("selectUID", activity.selectedUid);
                intent.putExtra("pkg",activity.packageCode);
                activity.startActivity(intent);
                activity.finish();
                break;
            case 2:
                activity.progress += 1;
                if (activity.progress > 100)
                    activity.progress = 100;
                activity.progressText.setText(activity.progress + "%");
                break;
            case 3:
                DialogHelper.getInstance().showTextTipDialog(activity, activity.getString(R.string.add_camera_findnodevice), activity.getString(R.string.ok), new OpenFailWith4GListener(this));
                break;
            case 5:
                DialogHelper.getInstance().showTextTipDialog(activity, activity.getString(R.string.add_4g_noreset), activity.getString(R.string.ok), new StopAndFinishListener(this));
                break;
            case 6:
                activity.camera.connectWithUid("admin");
                break;
        }
        // Returning false also lets the Handler's own handleMessage run, which does nothing for a
        // plain Handler.
        return false;
    }
}
