/*
 * Handles the server's JSON reply on the name screen, with a temporary token given at
 * construction. The wait dialog is dismissed first, then the numeric code field decides the
 * outcome. A code of 0 opens RegisterEmailActivity carrying the name, the token and the image from
 * the reply's data. Codes 20003 and 10005 show an error message. onStart adds nothing to the base,
 * so this handler never shows the dialog itself.
 */
package cn.sylato.activity.register;

import android.content.Intent;
import android.util.Log;

import cn.sylato.bean.json.RegisterJsonBean;
import cn.sylato.ucon.R;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class MobileCodeResponseHandler extends JsonHttpResponseHandler {
    final RegisterNameActivity activity;
    final String tempToken;

    MobileCodeResponseHandler(RegisterNameActivity registerNameActivity, String str) {
        this.activity = registerNameActivity;
        this.tempToken = str;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onSuccess(int i, JSONObject response) {
        Log.d("guo..", "getMobileVerificationCode response:" + response);
        this.activity.dismissWaitDialog();
        String responseText = response.toString();
        try {
            // The reply is turned back into text and parsed again. getInt throws when code is
            // missing or not a number, and the empty catch then means no message is shown.
            i = new JSONObject(responseText).getInt("code");
            if (i == 0) {
                // The data.img value is read through Gson's RegisterJsonBean.Resp mapping and
                // forwarded as the captcha extra.
                String captchaCode = new Gson().fromJson(responseText, RegisterJsonBean.Resp.class).getData().getImg();
                Intent intent = new Intent();
                intent.putExtra("name", this.activity.regName);
                intent.putExtra("tempToken", this.tempToken);
                intent.putExtra("captcha", captchaCode);
                intent.setClass(this.activity, RegisterEmailActivity.class);
                this.activity.startActivity(intent);
            }
            // The codes are distinct, so at most one of these ifs runs, and any other code shows
            // nothing.
            if (i == 20003) {
                this.activity.getHelper().showMessage(R.string.register_exist_tip);
            }
            if (i == 10005) {
                this.activity.getHelper().showMessage(R.string.register_password_format_err);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onFailure(int i, Throwable throwable, String str) {
        Log.d("guo..", "getMobileVerificationCode onFailure:" + str);
    }
}
