/*
 * Click handler for the PayPal row of the service payment dialog. It marks PayPal as the checked
 * method, stores it as the activity's pay type and redraws the amount text from the amount and fee
 * captured when the dialog was built.
 */
package cn.sylato.activity.my.cloudservice.pay;

import android.view.View;
import android.widget.TextView;

import cn.sylato.ucon.R;

import com.service.pay.PayType;

final class PayServicePaypalSelectListener implements View.OnClickListener {

    final PayServiceActivity activity;
    final View view;
    final TextView textView;
    /**
     * Amount and fee are fixed at construction, so the text shows the values the dialog was
     * created with, even if the activity's data changes later.
     */
    final double amount;
    final double fee;

    PayServicePaypalSelectListener(PayServiceActivity activity,
                                   View view,
                                   TextView textView,
                                   double amount,
                                   double fee) {
        this.activity = activity;
        this.view = view;
        this.textView = textView;
        this.amount = amount;
        this.fee = fee;
    }


    @Override
    public final void onClick(View v) {
        // After this click only the PayPal check image is visible.
        this.view.findViewById(R.id.alipay_check_img).setVisibility(View.GONE);
        this.view.findViewById(R.id.weixin_check_img).setVisibility(View.GONE);
        this.view.findViewById(R.id.paypal_check_img).setVisibility(View.VISIBLE);
        this.activity.payType = PayType.PAYPAL;
        this.activity.showPayAmount(this.textView, this.amount, this.fee);
    }
}
