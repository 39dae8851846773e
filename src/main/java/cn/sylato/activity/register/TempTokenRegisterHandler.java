/*
 * Obtains a temporary token for the password screen and passes it to the activity's register
 * method. onStart shows the wait dialog. On a 200 reply only the Token field is used, empty when
 * absent, and this handler leaves the dialog up. Failures that reach the two-argument callback
 * dismiss it and show the register failure with the exception message.
 */
package cn.sylato.activity.register;

import android.util.Log;

import cn.sylato.ucon.R;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

final class TempTokenRegisterHandler extends JsonHttpResponseHandler {
    final RegisterPasswordActivity activity;

    TempTokenRegisterHandler(RegisterPasswordActivity registerPasswordActivity) {
        this.activity = registerPasswordActivity;
    }

    @Override
    public final void onStart() {
        this.activity.showWaitDialog();
        super.onStart();
    }

    @Override
    public final void onSuccess(int i, JSONObject response) {
        Log.d("guo..", "requestTemporaryToken statusCode=" + i);
        if (i == 200) {
            // Token_secret is not read here, unlike in the name-screen token handler.
            this.activity.register(response.optString("Token", ""));
        }
    }

    @Override
    public final void onFailure(int i, Header[] headerArr, Throwable throwable, JSONArray errorResponse) {
        // This overload only logs and defers to the base handler.
        Log.d("guo..", "requestTemporaryToken response:" + throwable.getMessage() + ".statusCode=" + i);
        super.onFailure(i, headerArr, throwable, errorResponse);
    }

    @Override
    public final void onFailure(Throwable throwable, JSONObject errorResponse) {
        this.activity.dismissWaitDialog();
        throwable.printStackTrace();
        RegisterPasswordActivity registerPasswordActivity = this.activity;
        registerPasswordActivity.getHelper().showMessage(registerPasswordActivity.getString(R.string.register_fail) + "：" + throwable.getMessage());
        Log.d("guo..", "TemporaryToken onFailure:," + throwable.getMessage());
    }
}
