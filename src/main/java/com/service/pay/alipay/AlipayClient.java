/*
 * Each call starts a new thread that runs the blocking Alipay pay call and then posts its result
 * to the caller's handler.
 */
package com.service.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Pays a signed order with the Alipay SDK (PayTask.payV2) on a thread of its own. The result goes
 * to the handler as message 99 with the SDK's result (resultStatus, result and memo) as a string
 * in obj, which the pay screens read for "Success".
 */
public final class AlipayClient {

    public final void pay(Activity activity, String orderInfo, Handler handler) {
        Log.d("dev..alipay", "pay order of " + (orderInfo == null ? 0 : orderInfo.length()) + " chars");
        // PayTask.payV2 blocks until the user leaves the Alipay flow, so it must not run on the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // true asks the SDK to show its own loading view while it works.
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 99;
                msg.obj = result.toString();
                // The handler delivers the message on its own looper, so the caller reads the
                // result on that thread, not this one.
                handler.sendMessage(msg);
            }
        }).start();
    }
}
