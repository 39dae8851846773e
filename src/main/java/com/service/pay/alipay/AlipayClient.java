package com.service.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Stands in for the Alipay app payment (the Alipay SDK's PayTask), which no registry serves.
 * The payment is never made here: every order comes back unpaid, as the user cancelling in the
 * Alipay screen would leave it. The result goes to the handler as message 99 with the result
 * string in obj, which the pay screens read for "Success".
 */
public final class AlipayClient {

    /** Alipay's result status of an order the user left unpaid. */
    private static final String RESULT_UNPAID = "resultStatus={6001};memo={Cancel};result={}";

    public final void pay(Activity activity, String orderInfo, Handler handler) {
        Log.d("dev..alipay", "pay order of " + (orderInfo == null ? 0 : orderInfo.length()) + " chars");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 99;
                msg.obj = RESULT_UNPAID;
                handler.sendMessage(msg);
            }
        }).start();
    }
}
