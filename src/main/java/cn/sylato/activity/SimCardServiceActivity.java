/*
 * Lists the 4G data packages for the device in the intent and takes payment for the chosen one.
 * onCreate sets up the list and asks the server for the packages. The open button asks PayManager
 * to create an order for packagesId, with replies posted to payHandler. showPayDialog expects
 * order to be set already and offers Alipay in China, PayPal elsewhere. gotoPay signs the order
 * for WeChat or Alipay, payAli and payWeixin hand off to those SDKs, and goPayResult ends on a
 * success or failure screen.
 */
package cn.sylato.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.sylato.activity.my.cloudservice.pay.PayFailedActivity;
import cn.sylato.activity.my.cloudservice.pay.PaySuccessActivity;
import cn.sylato.base.BaseActivity;
import cn.sylato.bean.json.Card4GPackages;
import cn.sylato.ubox.wxapi.WxModule;
import cn.sylato.ucon.R;
import cn.sylato.util.UbiaUtil;
import cn.sylato.widget.SimCardServiceListAdapter;

import com.cloud.api.ApiRequestManager;
import com.service.pay.PayManager;
import com.service.pay.PayType;
import com.service.pay.alipay.AlipayClient;
import com.service.pay.weixin.gsonbean.WeixinOrder;

import java.util.List;

public class SimCardServiceActivity extends BaseActivity implements View.OnClickListener {

    String uid;
    @BindView(R.id.service_lv)
    public ListView serviceLv;
    @BindView(R.id.open_btn)
    public Button openBtn;

    SimCardServiceListAdapter adapter;

    /**
     * Packages from the last server reply, as shown by the list adapter.
     */
    List<Card4GPackages.Resp.DataBean.PackagesBean> packages;

    /**
     * The created order; showPayDialog and gotoPay read its id and amounts, so they need it to be
     * set first.
     */
    Card4GPackages.Order.Resp order;

    com.rey.material.app.BottomSheetDialog bottomPayDialog;

    /**
     * Chosen payment method; showPayDialog resets it by region, and the method rows can change it.
     */
    PayType payType = PayType.ALIPAY;

    /**
     * 阿里支付服务返回来的结果
     */
    private Handler alipayHandler = new Handler(new PayResultCallback(this));
    /**
     * 下单、签名等支付接口返回结果的处理消息
     */
    Handler payHandler = new Handler(new PayMessageCallback(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_4g_service);
        super.onCreate(savedInstanceState);

        uid = getIntent().getStringExtra("uid");

        initView();
        getService();
    }

    private void initView() {
        adapter = new SimCardServiceListAdapter(this);
        serviceLv.setAdapter(adapter);
        serviceLv.setOnItemClickListener(new PackageItemClickListener(this));
        openBtn.setOnClickListener(this);
    }

    private void getService() {
        ApiRequestManager apiRequestManager = ApiRequestManager.getInstance();
        Card4GPackages info = new Card4GPackages();
        info.setDevice_uid(uid);
        info.setToken(getHelper().getConfig("TOKEN"));
        apiRequestManager.queryCard4GPackages(this, info, new SimCardPackagesHandler(this));
    }

    /**
     * WeChat's row is hidden in both branches, so only Alipay, for China, or PayPal, elsewhere, is
     * offered at first. The sheet bounces in over 500 ms and can be cancelled.
     */
    final void showPayDialog() {
        View con = getLayoutInflater().inflate(R.layout.dialog_cloud_pay, null);
        if (UbiaUtil.isCN(this)) {
            payType = PayType.ALIPAY;
            con.findViewById(R.id.cloud_pay_paypal_rl).setVisibility(View.GONE);
            con.findViewById(R.id.cloud_pay_weixin_rl).setVisibility(View.GONE);
        } else {
            payType = PayType.PAYPAL;
            con.findViewById(R.id.cloud_pay_weixin_rl).setVisibility(View.GONE);
            con.findViewById(R.id.cloud_pay_alipay_rl).setVisibility(View.GONE);
            con.findViewById(R.id.paypal_check_img).setVisibility(View.VISIBLE);
        }

        bottomPayDialog = new com.rey.material.app.BottomSheetDialog(this);
        bottomPayDialog.contentView(con)
                .heightParam(android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
                .inDuration(500)
                .inInterpolator(new BounceInterpolator())
                .outInterpolator(new AnticipateInterpolator())
                .cancelable(true)
                .show();
        TextView amountTv = (TextView) con.findViewById(R.id.pay_amount_tv);
        double amount_usd = order.getData().getAmount_usd();
        double amount_cn = order.getData().getAmount_cny();
        showPayAmount(amountTv, amount_usd, amount_cn);
        setPayOnClickListener(con, amount_usd, amount_cn, amountTv);
    }

    final void showPayAmount(TextView amountTv, double amount_usd, double amount_cny) {
        // Shows only the CNY amount after the fullwidth yuan sign U+FFE5, for example 30.0 becomes
        // "￥30.0".
        amountTv.setText("\uffe5" + String.valueOf(amount_cny));
    }

    /**
     * For PayPal, the PayPal check mark becomes the only one visible. Each method row gets a
     * listener holding both amounts so it can update the selection and the shown price.
     */
    private void setPayOnClickListener(View con, double amount_usd, double amount_cn, TextView amountTv) {
        if (payType == PayType.PAYPAL) {
            con.findViewById(R.id.alipay_check_img).setVisibility(View.GONE);
            con.findViewById(R.id.weixin_check_img).setVisibility(View.GONE);
            con.findViewById(R.id.paypal_check_img).setVisibility(View.VISIBLE);
            showPayAmount(amountTv, amount_usd, amount_cn);
        }

        con.findViewById(R.id.cloud_pay_alipay_rl).setOnClickListener(new AlipayCheckClickListener(this, con, amountTv, amount_usd, amount_cn));
        con.findViewById(R.id.cloud_pay_weixin_rl).setOnClickListener(new WeixinCheckClickListener(this, con, amountTv, amount_usd, amount_cn));
        con.findViewById(R.id.cloud_pay_paypal_rl).setOnClickListener(new PaypalCheckClickListener(this, con, amountTv, amount_usd, amount_cn));
        con.findViewById(R.id.cloud_pay_btn).setOnClickListener(new PayConfirmClickListener(this));
    }

    /**
     * The Alipay SDK reports its result to alipayHandler.
     */
    final void payAli(String orderInfo) {
        Log.d("dbg..orderInfo", "orderInfo=" + orderInfo);
        AlipayClient alipay = new AlipayClient();
        alipay.pay(this, orderInfo, alipayHandler);
    }

    /**
     * Copies each field of the server-signed WeChat order into a PayReq and sends it through
     * WxModule; the fields are not changed on the way.
     */
    final void payWeixin(WeixinOrder weixinOrder) {
        com.tencent.mm.opensdk.modelpay.PayReq payReq = new com.tencent.mm.opensdk.modelpay.PayReq();
        payReq.appId = weixinOrder.getOrder_info().getAppid();
        Log.d("dbg..payWeixin",
                "appId=" + weixinOrder.getOrder_info().getAppid() + " #############");
        payReq.partnerId = weixinOrder.getOrder_info().getPartnerid();
        Log.d("dbg..payWeixin",
                "partnerId=" + weixinOrder.getOrder_info().getPartnerid() + " #############");
        payReq.prepayId = weixinOrder.getOrder_info().getPrepayid();
        Log.d("dbg..payWeixin",
                "prepayId=" + weixinOrder.getOrder_info().getPrepayid() + " #############");
        payReq.packageValue = weixinOrder.getOrder_info().getPkg();
        Log.d("dbg..payWeixin",
                "packageValue=" + weixinOrder.getOrder_info().getPkg() + " #############");
        payReq.nonceStr = weixinOrder.getOrder_info().getNoncestr();
        Log.d("dbg..payWeixin",
                "nonceStr=" + weixinOrder.getOrder_info().getNoncestr() + " #############");
        payReq.timeStamp = weixinOrder.getOrder_info().getTimestamp();
        Log.d("dbg..payWeixin",
                "timeStamp=" + weixinOrder.getOrder_info().getTimestamp() + " #############");
        payReq.sign = weixinOrder.getOrder_info().getSign();
        Log.d("dbg..payWeixin", "sign=" + weixinOrder.getOrder_info().getSign());
        WxModule.getInstance().sendPayReq(payReq);
    }

    /**
     * Only WEIXIN and ALIPAY start a signing request, with the order id; the signed result comes
     * back on payHandler.
     */
    final void gotoPay() {
        switch (payType) {
            case WEIXIN:
                showWaitDialog();
                signWxOrder(order.getData().getId());
                break;
            case ALIPAY:
                showWaitDialog();
                signOrder(order.getData().getId());
                break;
            default:
                break;
        }
    }

    /**
     * Finishes after starting the result screen, so back does not return to the payment sheet.
     */
    final void goPayResult(boolean success) {
        Intent intent = new Intent();
        if (success) {
            intent.setClass(this, PaySuccessActivity.class);
        } else {
            intent.setClass(this, PayFailedActivity.class);
        }
        startActivity(intent);
        finish();
    }

    private void signWxOrder(int id) {
        PayManager.getInstance(this).signWxOrder(getHelper().getConfig("TOKEN"), id, payHandler);
    }

    private void signOrder(int id) {
        PayManager.getInstance(this).signOrder(getHelper().getConfig("TOKEN"), id, payHandler);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_btn:
                // Sends whatever packagesId holds when the button is pressed.
                PayManager.getInstance(this)
                        .createSimCardOrder(uid, getHelper().getConfig("TOKEN"), packagesId, payHandler);
                break;
        }
    }

    String packagesId;
}
