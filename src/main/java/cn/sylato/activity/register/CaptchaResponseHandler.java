/*
 * Shows a captcha image on RegisterEmailActivity from a JSON reply: when the reply's "code" is 0,
 * Gson parses it into RegisterJsonBean.Resp and the shared ImageLoader loads that bean's image URL
 * into the activity's codeImg view.
 */
package cn.sylato.activity.register;

import android.util.Log;

import cn.sylato.bean.json.RegisterJsonBean;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

final class CaptchaResponseHandler extends JsonHttpResponseHandler {
    final RegisterEmailActivity activity;

    CaptchaResponseHandler(RegisterEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onSuccess(int statusCode, JSONObject result) {
        Log.d("guo..", "getMobileVerificationCode response:" + result);
        // The reply becomes text once, so the same string feeds both the JSONObject check and the
        // Gson parse.
        String json = result.toString();
        try {
            JSONObject object = new JSONObject(json);
            int code = object.getInt("code");
            // Any code other than 0 leaves the current image in place and gives no feedback beyond
            // the log line above.
            if(code == 0) {
                RegisterJsonBean.Resp captcha = new Gson().fromJson(json, RegisterJsonBean.Resp.class);
                String imgUrl = captcha.getData().getImg();
                ImageLoader.getInstance().displayImage(imgUrl, activity.codeImg);
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public final void onFailure(int statusCode, Throwable throwable, String errorResponse) {
        Log.d("guo..", "getMobileVerificationCode onFailure:" + errorResponse);
    }
}
