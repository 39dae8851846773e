/*
 * Handler callback that drives the service purchase screen from background results keyed by
 * msg.what. Case 1 loads the service catalogue: it shows any free-trial hint, decides whether the
 * current cloud plan needs an upgrade, filters the product groups for this device and renders
 * them. Case 2 checks a created order and opens the pay dialog, 3 and 5 start Alipay or WeChat
 * payment, 4 routes a verify result, 8 stores an upgrade order and shows its dialog, 7 creates an
 * Alipay order, and -1 shows an error text.
 */
package cn.sylato.activity.my.cloudservice.pay;

import android.os.Message;
import android.util.Log;

import cn.sylato.ucon.R;

import com.service.pay.json.order.Order;
import com.service.pay.json.order.UpgradeOrder;
import com.service.pay.json.product.ServiceList;
import com.service.pay.json.product.ServiceListResult;
import com.service.pay.json.sign.PaySign;
import com.service.pay.weixin.gsonbean.WeixinOrder;

import java.util.Iterator;

final class PayServiceMessageCallback implements android.os.Handler.Callback {

    final PayServiceActivity activity;

    PayServiceMessageCallback(PayServiceActivity activity) {
        this.activity = activity;
    }


    @Override
    public final boolean handleMessage(Message msg) {
        // The wait dialog is closed before any branch runs, including codes that no case handles.
        this.activity.dismissWaitDialog();
        switch (msg.what) {
            case -1: {
                String strMsg = msg.getData().getString("msg");

                this.activity.getHelper().showMessage(strMsg);
                this.activity.dismissWaitDialog();
                break;
            }

            case 1: {
                // The catalogue must be present, because its getters are called below without a
                // null check.
                ServiceListResult serviceListAll = (ServiceListResult) msg.getData()
                        .getSerializable("serviceList");
                // 是否显示免费试用的提示
                if (null != serviceListAll.getFree_service()) {
                    // The server-supplied text replaces the label and is drawn orange and bold.
                    this.activity.freeTv.setText(serviceListAll.getFree_service());
                    this.activity.freeTv.setTextColor(this.activity.getResources().getColor(R.color.orange));
                    this.activity.freeTv.getPaint().setFakeBoldText(true);
                }

                // needUpgrade is true only when the current service ident is "Ucloud7" or "Ucloud"
                // and current_cloud is 1; a null ident means no upgrade.
                if (this.activity.sList.getService().getUcloud().getService_ident() == null) {
                    this.activity.needUpgrade = false;
                } else {
                    this.activity.needUpgrade = (this.activity.sList.getService().getUcloud().getService_ident().equals("Ucloud7")
                    || this.activity.sList.getService().getUcloud().getService_ident().equals("Ucloud")) && serviceListAll.getCurrent_cloud() == 1;
                }
                this.activity.upgrade = serviceListAll.getUpgrade();
                this.activity.serviceList = serviceListAll.getService_list();
                // currService is stored here because the filter below reads it.
                this.activity.currService = serviceListAll.getCurrent_cloud();
                if (null != this.activity.serviceList) {
                    // Without a device or device info no group is filtered, and the full catalogue
                    // is shown.
                    if ((this.activity.device != null) && (this.activity.device.deviceInfo != null)) {
                        // An explicit Iterator is used so groups can be removed while walking the
                        // list; removing through the list itself would throw
                        // ConcurrentModificationException.
                        Iterator<ServiceList> it = this.activity.serviceList.iterator();
                        while (it.hasNext()) {
                            ServiceList item = it.next();
                            // Example: ident "Ucloud7" with current_cloud 1 sets needUpgrade, so
                            // the "Ucloud30" group is dropped and the free-trial and currService
                            // rules below are skipped.
                            if (this.activity.needUpgrade) {
                                if (item.getIdent().equals("Ucloud30")) {
                                    it.remove();
                                }
                            } else {
                                // With a known ident and currService 2, the "Ucloud7" group is
                                // hidden.
                                if ((null != this.activity.sList.getService().getUcloud().getService_ident())&& (this.activity.currService == 2)) {
                                    if (item.getIdent().equals("Ucloud7")) {
                                        it.remove();
                                    }
                                }
                                // When a free-trial hint exists and currService is not 2, the
                                // "Ucloud30" group is hidden.
                                if (null != serviceListAll.getFree_service()) {
                                    if (this.activity.currService != 2) {
                                        if (item.getIdent().equals("Ucloud30")) {
                                            it.remove();
                                        }
                                    }
                                }
                            }
                            // The FaceID and Alexa checks run for every group whatever needUpgrade
                            // is: noAI 1 hides "FaceID", and alexaSupport 0 hides "Alexa".
                            if (this.activity.device.deviceInfo.noAI == 1) {
                                if (item.getIdent().equals("FaceID")) {
                                    it.remove();
                                }
                            }

                            if (this.activity.device.deviceInfo.alexaSupport == 0) {
                                if (item.getIdent().equals("Alexa")) {
                                    it.remove();
                                }
                            }
                        }
                    }
                    Log.d("dbg..alipay", "serviceList)=" + this.activity.serviceList);
                    // The list is rendered after filtering; the collapse listener later indexes
                    // this same serviceList by group position.
                    this.activity.fillProductToUI();

                }
                break;
            }
            case 2: {
                // The order is stored on the activity before the check, so it is kept even when
                // its code reports an error.
                this.activity.order = (Order) msg.getData().getSerializable("order");

                // The code is a numeric string; any non-zero value shows the server's message
                // instead of the pay dialog.
                if (Integer.valueOf(this.activity.order.getCode()) != 0) {
                    this.activity.getHelper().showMessage(this.activity.order.getMsg());
                } else {

                    this.activity.showPayDialog();
                }

                break;
            }
            case 3: {
                PaySign sign = (PaySign) msg.getData().getSerializable("sign");
                if (null != sign) {
                    this.activity.payAli(sign.getOrderInfo());
                }
                break;
            }
            case 4: {
                String verify = msg.getData().getString("verify");
                // The check is case-sensitive and needs lowercase "success".
                if (verify.contains("success")) {
                    this.activity.goPayResult(true);
                } else {
                    this.activity.goPayResult(false);
                }
                break;
            }
            case 5: {

                // The WeChat order is read under the same "sign" key that case 3 uses for the
                // Alipay signature.
                WeixinOrder order = (WeixinOrder) msg.getData().getSerializable("sign");
                if (null != order)
                    this.activity.payWeixin(order);
                break;
            }
            case 8: {
                this.activity.upgradeOrder = (UpgradeOrder.Resp) msg.getData().getSerializable("order");
                // Unlike case 2, no result code is checked before this dialog opens.
                this.activity.showPayUpgradeDialog();
                break;
            }
            case 7:
                this.activity.addAliPayOrder();
                break;
        }
        // Returning false lets the owning Handler's own handleMessage run as well.
        return false;
    }
}
