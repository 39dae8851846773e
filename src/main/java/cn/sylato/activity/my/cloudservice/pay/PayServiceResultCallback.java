/*
 * Handler callback that reads a payment result string from msg.obj for message 99 and opens the
 * result screen as a success or a failure; other messages are ignored.
 */
package cn.sylato.activity.my.cloudservice.pay;

import android.os.Message;

final class PayServiceResultCallback implements android.os.Handler.Callback {

    final PayServiceActivity activity;

    PayServiceResultCallback(PayServiceActivity activity) {
        this.activity = activity;
    }


    @Override
    public final boolean handleMessage(Message msg) {
        // 支付结果检查
        if (msg.what == 99) {
            String result = (String) msg.obj;
            // The match is case-sensitive and needs the capitalised "Success".
            if (result.contains("Success")) {
                this.activity.goPayResult(true);
            } else {
                this.activity.goPayResult(false);
            }
        }
        return false;
    }
}
