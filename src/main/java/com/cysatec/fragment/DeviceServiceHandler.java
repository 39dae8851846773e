/*
 * Fetches the cloud service list and opens the payment screen for one device uid. A wait dialog is
 * shown on start and closed on success or failure. On code 0 with msg "success", the list is
 * searched for the uid. The matching entry is stored in serviceInfo and passed to
 * PayServiceActivity under "slist". When the fragment was opened from the live view, its activity
 * is then finished.
 */
package com.cysatec.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.sylato.activity.my.cloudservice.pay.PayServiceActivity;
import cn.sylato.bean.json.DeviceServiceJsonBean;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.List;

import org.json.JSONObject;

final class DeviceServiceHandler extends JsonHttpResponseHandler {

    final CloudListFragment fragment;
    final String uid;

    DeviceServiceHandler(CloudListFragment fragment, String uid) {
        this.fragment = fragment;
        this.uid = uid;
    }

    @Override
    public final void onStart() {
        fragment.showWaitDialog(fragment.getActivity());
        super.onStart();
    }

    @Override
    public final void onSuccess(int statusCode, JSONObject response) {
        Log.d("guo..", "getDeviceService response:" + response.toString());

        // A missing code is read as 0.
        int code = response.optInt("code", 0);

        fragment.dismissWaitDialog(fragment.getActivity());

        if (code == 0) {
            DeviceServiceJsonBean responseModel = new Gson().fromJson(response.toString(),
                    DeviceServiceJsonBean.class);
            // Any other message, a non-zero code or a null list leaves the screen as it is, with
            // only the wait dialog closed.
            if (responseModel.getMsg().equals("success")) {

                List<DeviceServiceJsonBean.Data.SList> slist = responseModel.getData().getList();
                if (slist != null) {

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();

                    // The first entry whose uid equals the requested one wins; when none matches,
                    // the method returns without opening anything.
                    boolean found = false;
                    for (DeviceServiceJsonBean.Data.SList item : slist) {
                        if (item.getUid().equals(uid)) {
                            fragment.serviceInfo = item;
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        return;
                    }
                    Log.d("guo..getDeviceService", "deviceService="
                            + fragment.serviceInfo);
                    if (fragment.serviceInfo != null) {
                        bundle.putSerializable("slist", fragment.serviceInfo);
                    } else {
                        if (null != fragment.deviceHolder) {
                            bundle.putSerializable("name", fragment.deviceHolder.deviceInfo.nickName);
                            bundle.putSerializable("uid", fragment.deviceHolder.deviceInfo.UID);
                        }
                    }

                    // The reply can arrive after the fragment has left its activity, so the
                    // activity is checked before the intent is built.
                    if (null == fragment.getActivity()) {
                        return;
                    }
                    intent.putExtras(bundle);
                    intent.setClass(fragment.getActivity(), PayServiceActivity.class);
                    fragment.startActivity(intent);

                    // The live view activity is finished only after the payment screen has been
                    // started from it.
                    if (fragment.isFromLiveView) {
                        if (null != fragment.getActivity()) {
                            fragment.getActivity().finish();
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onFailure(Throwable e, JSONObject errorResponse) {
        fragment.dismissWaitDialog(fragment.getActivity());
    }
}
