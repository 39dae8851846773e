/*
 * Handles a tap on the Alipay option of the payment sheet. It shows only the Alipay check mark and
 * hides the WeChat and PayPal marks, records PayType.ALIPAY on the activity, then redraws the
 * amount text.
 */
package cn.sylato.activity;

import android.view.View;
import android.widget.TextView;

import cn.sylato.ucon.R;

import com.service.pay.PayType;

final class AlipayCheckClickListener implements View.OnClickListener {
    final SimCardServiceActivity activity;
    final View view;
    final TextView textView;
    /**
     * amount and fee are fixed when the listener is built and are passed unchanged to
     * showPayAmount on every tap.
     */
    final double amount;
    final double fee;

    AlipayCheckClickListener(SimCardServiceActivity activity, View view, TextView text, double amount, double fee) {
        this.activity = activity;
        this.view = view;
        textView = text;
        this.amount = amount;
        this.fee = fee;
    }

    @Override
    public final void onClick(View v) {
        view.findViewById(R.id.alipay_check_img).setVisibility(View.VISIBLE);
        view.findViewById(R.id.weixin_check_img).setVisibility(View.GONE);
        view.findViewById(R.id.paypal_check_img).setVisibility(View.GONE);
        activity.payType = PayType.ALIPAY;

        activity.showPayAmount(textView,amount,fee);

    }
}
