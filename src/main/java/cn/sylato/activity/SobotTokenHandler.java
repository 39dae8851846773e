/*
 * Response handler for a token request made by ContactActivity. On success it reads code; when
 * code is 0, it parses the JSON with Gson and stores the token and its expiry in shared
 * preferences and on the activity. It then calls queryAgent in every success case. Failures only
 * reach the superclass, so queryAgent is not called then.
 */
package cn.sylato.activity;

import android.util.Log;

import cn.sylato.bean.json.sobot.TokenBean;
import cn.sylato.util.SharedPreferencesMaganger;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class SobotTokenHandler extends JsonHttpResponseHandler {
    SobotTokenHandler(ContactActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onSuccess(int statusCode, JSONObject response) {
        super.onSuccess(statusCode, response);
        Log.d("guo..", "getSobotToken response:" + response.toString());
        // A missing code field defaults to 0 and counts as success.
        int code = response.optInt("code", 0);
        if (code == 0) {
            final TokenBean.Resp resp = new Gson().fromJson(response.toString(), TokenBean.Resp.class);
            SharedPreferencesMaganger.setSobotTokenExp(activity, resp.getData().getExpire());
            SharedPreferencesMaganger.setSobotToken(activity, resp.getData().getToken());
            activity.sobotToken = resp.getData().getToken();
        }
        // Reached even when code is non-zero, so queryAgent then runs with whatever sobotToken the
        // activity already held.
        activity.queryAgent();
    }

    @Override
    public final void onFailure(Throwable throwable, JSONObject jsonObject) {
        super.onFailure(throwable, jsonObject);
    }

    final ContactActivity activity;
}
