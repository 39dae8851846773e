/*
 * Handles the reply to a device cloud-service query from the offline settings screen. On start it
 * shows a wait dialog. On any success reply it dismisses that dialog and removes pending what-0
 * messages from the activity's handler. When code is 0 and msg is "success", Gson parses the
 * reply, and the entry whose uid matches the activity's deviceUid opens the pay service screen.
 */
package com.cysatec.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.sylato.activity.my.cloudservice.pay.PayServiceActivity;
import cn.sylato.bean.json.DeviceServiceJsonBean;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.Iterator;
import java.util.List;

final class DeviceServiceHandler extends JsonHttpResponseHandler {
    final OfflineSettingActivity activity;
    
    DeviceServiceHandler(final OfflineSettingActivity activity0) {
        super();
        this.activity = activity0;
    }

    @Override
    public void onStart() {
        activity.showWaitDialog();
        super.onStart();
    }

    @Override
    public void onSuccess(int n, org.json.JSONObject imJsonObject) {
        Log.d("guo..", "getDeviceService response:" + imJsonObject.toString());
        // A missing code reads as 0 and goes on to parsing.
        int n2 = imJsonObject.optInt("code", 0);
        activity.dismissWaitDialog();
        activity.handler.removeMessages(0);
        if (n2 == 0) {
            DeviceServiceJsonBean deviceServiceJsonBean = new Gson().fromJson(imJsonObject.toString(), DeviceServiceJsonBean.class);
            String s = deviceServiceJsonBean.getMsg();
            // A msg other than "success" is shown to the user as it is; a nonzero code shows
            // nothing.
            if (s.equals("success")) {
                List<DeviceServiceJsonBean.Data.SList> list = deviceServiceJsonBean.getData().getList();
                if (list != null) {
                    Iterator<DeviceServiceJsonBean.Data.SList> iterator = list.iterator();
                    // Walks the whole list. Each matching entry is stored in activity.sList and
                    // starts PayServiceActivity with the entry, uid and nickname, so duplicate
                    // uids start the screen more than once. The loop returns when the iterator
                    // runs out.
                    do {
                        if (!iterator.hasNext()) {
                            return;
                        }
                        DeviceServiceJsonBean.Data.SList sList = iterator.next();
                        if (!sList.getUid().equals(activity.deviceUid)) {
                            continue;
                        }
                        activity.sList = sList;
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        if (activity.sList != null) {
                            bundle.putSerializable("slist", activity.sList);
                        }
                        bundle.putSerializable("uid", activity.deviceUid);
                        bundle.putSerializable("name", activity.deviceHolder.deviceInfo.nickName);
                        intent.putExtras(bundle);
                        intent.setClass(activity, PayServiceActivity.class);
                        activity.startActivity(intent);
                    } while (true);
                }
            } else {
                activity.getHelper().showMessage(s);
            }
        }
    }

    @Override
    public void onFailure(Throwable throwable, org.json.JSONObject imJsonObject) {
        activity.dismissWaitDialog();
    }
}
