/*
 * Handles results posted back from the SIM package payment requests, closing the wait dialog first
 * for every message. Code 2 stores the order response and opens the payment dialog only when its
 * code is 0; otherwise it shows the response message. Code 3 starts Alipay with the signed order
 * string, 5 starts WeChat Pay with its order, 4 reports the verification result, and -1 shows an
 * error message.
 */
package cn.sylato.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.sylato.bean.json.Card4GPackages;

import com.service.pay.json.sign.PaySign;
import com.service.pay.weixin.gsonbean.WeixinOrder;

final class PayMessageCallback implements Handler.Callback {

    final SimCardServiceActivity activity;

    PayMessageCallback(SimCardServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        activity.dismissWaitDialog();
        switch (msg.what) {
            case 2:
                Bundle bd2 = msg.getData();
                activity.order = (Card4GPackages.Order.Resp) bd2.getSerializable("order");
                if (activity.order.getCode() != 0) {
                    activity.getHelper().showMessage(activity.order.getMsg());
                    break;
                }
                activity.showPayDialog();

                break;
            case 4:
                Bundle verifyBundle = msg.getData();
                String verify = verifyBundle.getString("verify");
                // Only a verify string containing lower-case "success" counts as paid; anything
                // else reports failure.
                if (verify.contains("success")) {
                    activity.goPayResult(true);
                } else {
                    activity.goPayResult(false);
                }
                break;
            case 3:
                Bundle b = msg.getData();
                PaySign sign = (PaySign) b.getSerializable("sign");
                // A missing sign leaves the screen as it is, with no message shown.
                if (sign != null) {
                    activity.payAli(sign.getOrderInfo());
                }
                break;
            case 5:
                Bundle bd = msg.getData();
                WeixinOrder order = (WeixinOrder) bd.getSerializable("sign");
                if (order != null) {
                    activity.payWeixin(order);
                }
                break;
            case -1:
                Bundle bundle = msg.getData();
                String msgStr = bundle.getString("msg");
                activity.getHelper().showMessage(msgStr);
                activity.dismissWaitDialog();
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;

    }
}
