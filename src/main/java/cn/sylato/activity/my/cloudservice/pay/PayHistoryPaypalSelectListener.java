/*
 * Click handler for the PayPal row of the history payment dialog. It marks PayPal as the checked
 * method, stores it as the activity's pay type and refreshes the amount text for the order at the
 * history index captured at construction.
 */
package cn.sylato.activity.my.cloudservice.pay;

import android.view.View;
import android.widget.TextView;

import cn.sylato.ucon.R;

import com.service.pay.PayType;

final class PayHistoryPaypalSelectListener implements View.OnClickListener {

    final PayHistoryActivity activity;
    final View view;
    final TextView textView;
    final int index;

    PayHistoryPaypalSelectListener(PayHistoryActivity activity,
                                   View view,
                                   TextView textView,
                                   int index) {
        this.activity = activity;
        this.view = view;
        this.textView = textView;
        this.index = index;
    }


    @Override
    public final void onClick(View v) {
        // After this click only the PayPal check image is visible; the Alipay and WeChat images
        // are hidden.
        this.view.findViewById(R.id.alipay_check_img).setVisibility(View.GONE);
        this.view.findViewById(R.id.weixin_check_img).setVisibility(View.GONE);
        this.view.findViewById(R.id.paypal_check_img).setVisibility(View.VISIBLE);
        this.activity.payType = PayType.PAYPAL;
        this.activity.showPayAmount(this.textView, index);
    }
}
