/*
 * Handles taps on payment history rows, and only unpaid orders (status 0) react. For an order
 * whose subject is "Alexa", the device must be known; if it reports no Alexa support, the row is
 * remembered and the device is connected, otherwise the pay dialog opens at once. Other unpaid
 * orders open the pay dialog directly.
 */
package cn.sylato.activity.my.cloudservice.pay;

import android.view.View;
import android.widget.AdapterView;

import com.service.pay.json.order.OrderList;

final class PayHistoryItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final PayHistoryActivity activity;

    PayHistoryItemClickListener(PayHistoryActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Status arrives as a string and is parsed, so a non-numeric value throws
        // NumberFormatException.
        int status = Integer.valueOf(this.activity.historyList.get(position).getStatus());
        // isAlexa is written for every tapped row, paid or not, so it always holds the type of the
        // last tapped row.
        this.activity.isAlexa = this.activity.historyList.get(position).getSubject().equals("Alexa");
        if (status == 0) {
            // 点击 未付款的订单,
            if (this.activity.isAlexa) {
                // 如果是alexa 服务,先判断设备是否支持alexa
                if (this.activity.device == null) {
                    return;
                }
                if (this.activity.device.deviceInfo.alexaSupport == 0) {
                    // This saved index is what the history message callback's case 7 later passes
                    // to showPayDialog.
                    this.activity.index = position;
                    this.activity.device.connect();
                } else {
                    this.activity.showPayDialog(position);
                }
            } else {
                // 不是alexa 服务,提示是否去付款
                this.activity.showPayDialog(position);
            }

        }
    }
}
