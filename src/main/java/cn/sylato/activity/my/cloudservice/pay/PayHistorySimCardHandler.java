/*
 * HTTP JSON callback for the SIM card service request from the history screen; a successful
 * response is only logged, and a failure dismisses the wait dialog.
 */
package cn.sylato.activity.my.cloudservice.pay;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class PayHistorySimCardHandler extends JsonHttpResponseHandler {

    final PayHistoryActivity activity;

    PayHistorySimCardHandler(PayHistoryActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onStart() {
        // Unlike the Alexa status handler, starting this request shows no wait dialog.
        super.onStart();
    }

    @Override
    public final void onSuccess(int statusCode, JSONObject response) {
        Log.d("dbg..", "getSimCardService response:" + response.toString());

    }

    @Override
    public final void onFailure(Throwable e, JSONObject errorResponse) {

        this.activity.dismissWaitDialog();
    }


}
