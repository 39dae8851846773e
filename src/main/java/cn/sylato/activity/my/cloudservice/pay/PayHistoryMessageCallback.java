/*
 * Handler callback for the payment history screen that turns background results, keyed by
 * msg.what, into UI actions. Case 6 rebuilds historyList from the fetched orders and hands it to
 * the adapter. Cases 3 and 5 start Alipay or WeChat payment with the signed order, 4 routes a
 * verify result to the result screen, 7 reopens the pay dialog for a saved row, and -1 shows an
 * error text.
 */
package cn.sylato.activity.my.cloudservice.pay;

import android.os.Message;

import com.service.pay.json.order.OrderList;
import com.service.pay.json.sign.PaySign;
import com.service.pay.weixin.gsonbean.WeixinOrder;

import java.util.ArrayList;
import java.util.List;

final class PayHistoryMessageCallback implements android.os.Handler.Callback {

    final PayHistoryActivity activity;

    PayHistoryMessageCallback(PayHistoryActivity activity) {
        this.activity = activity;
    }


    @Override
    public final boolean handleMessage(Message msg) {
        // Dismissed before the switch, so the dialog also closes for codes that no case handles.
        this.activity.dismissWaitDialog();
        switch (msg.what) {
            case 3:
                PaySign sign = (PaySign) msg.getData().getSerializable("sign");
                if (null != sign) {
                    this.activity.payAli(sign.getOrderInfo());
                }
                break;
            case 4:
                String verify = msg.getData().getString("verify");
                // The check is case-sensitive: only a verify string containing lowercase "success"
                // counts as paid.
                if (verify.contains("success")) {
                    this.activity.goPayResult(true);

                } else {
                    this.activity.goPayResult(false);
                }
                break;
            case 6:
                OrderList history = (OrderList) msg.getData().getSerializable("history");
                if (null != history) {
                    List<OrderList.OrderData> dataList = history.getData();
                    // A fresh list replaces the old one instead of being cleared, so any earlier
                    // reference to the previous list keeps its old contents.
                    this.activity.historyList = new ArrayList<>();
                    for (OrderList.OrderData historyData : dataList) {
                        // Orders with an empty details list are dropped, so positions used by the
                        // item click listener count only orders that have details.
                        if (historyData.getDetails().size() > 0) {
                            this.activity.historyList.add(historyData);
                        }
                    }
                    // The adapter shows historyList even when it is empty, so a row's position
                    // always indexes it.
                    this.activity.adapter.setData(this.activity.historyList);
                }
                break;


            case 5:

                // The WeChat order is read under the same "sign" key that case 3 uses for the
                // Alipay signature.
                WeixinOrder order = (WeixinOrder) msg.getData().getSerializable("sign");
                if (null != order)
                    this.activity.payWeixin(order);
                break;
            case -1: {
                String strMsg = msg.getData().getString("msg");
                this.activity.getHelper().showMessage(strMsg);
                break;
            }
            case 7:
                // Uses the row index that the item click listener saved before it connected the
                // device.
                this.activity.showPayDialog(this.activity.index);
                break;
        }
        // Returning false lets the owning Handler's own handleMessage run as well.
        return false;
    }
}
