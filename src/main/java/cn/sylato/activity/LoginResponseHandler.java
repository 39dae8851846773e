/*
 * Handles the JSON reply to a login made with the account and password given at construction.
 * onStart shows the activity's wait dialog, and both onSuccess and onFailure dismiss it. When the
 * reply's code is 0, the body is parsed with Gson, the token pair is set on the activity's
 * httpClient, preferences and user info are stored, and the app moves to the main screen. Other
 * codes each show a message, and a transport failure shows a network error.
 */
package cn.sylato.activity;

import android.util.Log;

import cn.sylato.UbiaApplication;
import cn.sylato.bean.json.LoginJsonBean;
import cn.sylato.manager.NotificationTagManager;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityHelper;
import cn.sylato.util.PreferenceUtil;
import cn.sylato.util.SharedPreferencesMaganger;

import com.cloud.api.ApiRequestManager;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class LoginResponseHandler extends JsonHttpResponseHandler {
    final LoginActivity loginActivity;
    final String account;
    final String password;

    LoginResponseHandler(LoginActivity loginActivity, String account, String password) {
        this.loginActivity = loginActivity;
        this.account = account;
        this.password = password;
    }

    @Override
    public final void onStart() {
        this.loginActivity.showWaitDialog();
        super.onStart();
    }

    @Override
    public final void onSuccess(int i, JSONObject response) {
        super.onSuccess(i, response);
        this.loginActivity.dismissWaitDialog();
        String body = response.toString();
        try {
            // The code is read by re-parsing the body string. If the "code" key is missing, getInt
            // throws, and the catch below only prints the trace. The wait dialog is already gone
            // by then, and no message is shown.
            int code = new JSONObject(body).getInt("code");
            if (code == 0) {
                // Each step of this getter chain assumes the previous object is present. A
                // NullPointerException anywhere here lands in the catch, and every later step in
                // this branch is skipped.
                LoginJsonBean.Result result = new Gson().fromJson(body, LoginJsonBean.Result.class);
                LoginJsonBean.Result.Data data = result.getData();
                LoginJsonBean.Result.Data.AppConfigBean app_config = data.getApp_config();
                LoginJsonBean.Result.Data.AppConfigBean.AiBean ai = app_config.getAi();
                LoginJsonBean.Result.Data.AppConfigBean.CloudBean cloud = app_config.getCloud();
                String key = ai.getKey();
                String secret = ai.getSecret();
                String key2 = cloud.getKey();
                String secret2 = cloud.getSecret();
                String token = data.getToken();
                String kuid = data.getKuid();
                String token_secret = data.getToken_secret();
                String uuid = data.getUuid();
                int notice_type = data.getNotice_type();
                int email_auth = data.getEmail_auth();
                // The token and token_secret are set on the shared client before any saving or
                // navigation, so requests made from the main screen already carry them.
                this.loginActivity.httpClient.setCredentials(token, token_secret);
                PreferenceUtil.getInstance().putInt("MESSAGETYPE_CHECK", notice_type);
                // Keep-live is stored as true only when notice_type equals 1. For example, 0 or 2
                // store false, while the raw value is still saved under MESSAGETYPE_CHECK above.
                SharedPreferencesMaganger.setKeepLive(this.loginActivity, notice_type == 1);
                SharedPreferencesMaganger.setUserAuth(this.loginActivity, this.account, email_auth);
                // The account and password from the constructor are stored together with every key
                // and secret pulled from the reply.
                this.loginActivity.saveUserInfo(this.account, this.password, token, token_secret, uuid, key, secret, key2, secret2, kuid);
                NotificationTagManager.getInstance().addUuidAlias(uuid);
                SharedPreferencesMaganger.setUpdatePushToken(UbiaApplication.context, false);
                // Navigation happens first. Only after that is the ActivityHelper built and
                // asyncGetIconImg called on the object returned by initOSS, using the same uuid.
                this.loginActivity.gotoMain(0);
                ActivityHelper activityHelper = new ActivityHelper(this.loginActivity);
                activityHelper.initOSS("http://oss-us-west-1.aliyuncs.com", "uconphoto-us").asyncGetIconImg(uuid);
            } else if (code == 20002) {
                // Code 20002 is passed to ApiRequestManager.handleErrorCode, rather than being
                // shown as a local message like the other codes.
                ApiRequestManager.handleErrorCode(this.loginActivity, 20002);
            } else if (code == 20005) {
                this.loginActivity.getHelper().showMessage(this.loginActivity.getString(R.string.login_pwd_err));
            } else if (code == 10001) {
                this.loginActivity.getHelper().showMessage(this.loginActivity.getString(R.string.register_password_format_err));
            } else {
                // Any code not listed above, for example 99999, shows the generic login_fail text.
                this.loginActivity.getHelper().showMessage(R.string.login_fail);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The response body carries tokens and keys, so it is not logged.
        Log.d("dev..", "loginUser response received");
    }

    @Override
    public final void onFailure(Throwable throwable, JSONObject response) {
        super.onFailure(throwable, response);
        // Every transport failure gets the same treatment: the response, which may be null and
        // then prints as "null", is logged, the dialog is closed, and login_neterror is shown.
        Log.d("dev..", "loginUser response:" + response + ".." + throwable.getMessage());
        this.loginActivity.dismissWaitDialog();
        this.loginActivity.getHelper().showMessage(R.string.login_neterror);
        throwable.printStackTrace();
    }
}
