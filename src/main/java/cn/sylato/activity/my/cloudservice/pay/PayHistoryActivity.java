/*
 * Shows the payment orders of one device, named by the "uid" extra, and lets the user pay one of
 * them. Each resume asks PayManager for the history, and the reply arrives on payHandler.
 * showPayDialog opens a bottom sheet where the method is picked and confirmed, then gotoPay either
 * has PayManager sign the order (Alipay, WeChat) or opens the PayPal page in a browser. payAli and
 * payWeixin start the payment SDKs, and goPayResult opens the success or failure screen and
 * finishes this one. The activity also listens for device state, I/O control and payment results,
 * which can lead to an Alexa status query or update.
 */
package cn.sylato.activity.my.cloudservice.pay;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.sylato.base.BaseActivity;
import cn.sylato.bean.json.AlexaJsonBean;
import cn.sylato.ubox.wxapi.WxModule;
import cn.sylato.ucon.R;
import cn.sylato.util.UbiaUtil;
import cn.sylato.widget.DialogUtil;
import cn.sylato.widget.ServiceHistoryListAdapter;

import com.cloud.api.ApiRequestManager;
import com.api.PayPalUrlBuilder;
import com.cysatec.CameraConnection;
import com.cysatec.callback.DeviceStateCallback;
import com.cysatec.callback.DeviceStateCallbackRelay;
import com.cysatec.callback.IOCtrlCallback;
import com.cysatec.callback.IOCtrlCallbackRelay;
import com.cysatec.callback.PayCallback;
import com.cysatec.callback.PayCallbackRelay;
import com.cysatec.cache.DeviceRegistry;
import com.rey.material.app.BottomSheetDialog;
import com.service.pay.PayManager;
import com.service.pay.PayType;
import com.service.pay.alipay.AlipayClient;
import com.service.pay.json.PayloadResult;
import com.service.pay.json.order.OrderList;
import com.service.pay.weixin.gsonbean.WeixinOrder;

import java.util.List;

public class PayHistoryActivity extends BaseActivity implements PayCallback,
    DeviceStateCallback, IOCtrlCallback {

  @BindView(R.id.history_lv)
  public ListView historyLv;

  /**
   * Device uid from the launching intent; when null, onResume skips loading the history.
   */
  private String uid;

  /**
   * Orders for this device. Positions passed to showPayDialog, showPayAmount and gotoPay index
   * this list, so it must be filled before they run.
   */
  List<OrderList.OrderData> historyList;

  BottomSheetDialog bottomPaydDialog;
  ServiceHistoryListAdapter adapter;
  /**
   * Chosen payment method, PayPal unless initView finds UbiaUtil.isCN true. showPayAmount,
   * setPayOnClickListener and gotoPay all branch on it.
   */
  com.service.pay.PayType payType = PayType.PAYPAL;
  CameraConnection device;
  /**
   * When true, a payment result of 0 triggers an Alexa status query.
   */
  boolean isAlexa;

  /**
   * Created lazily by showWaitDialog and reused after that.
   */
  private ProgressDialog progressDialog;

  /**
   * Receives the result of AlipayClient.pay. PayManager replies for history, signing and verify go
   * to payHandler instead.
   */
  private Handler alipayHandler = new Handler(new PayHistoryResultCallback(this));

  /**
   * Receives PayManager replies for history, signing and verify, and the delayed message 7 posted
   * in DeviceStateCallbackToUiInterface.
   */
  Handler payHandler = new Handler(new PayHistoryMessageCallback(this));
  int index;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.activity_pay_record);
    super.onCreate(savedInstanceState);
    this.setTitle(getString(R.string.my_cloud_pay_record));

    uid = getIntent().getStringExtra("uid");
    device = DeviceRegistry.findDevice(uid);

    initView();

    // Registers this activity with the three relays so device state, I/O control and payment
    // result callbacks reach it.
    DeviceStateCallbackRelay.getInstance().setListener(this);
    PayCallbackRelay.getInstance();
    PayCallbackRelay.setListener(this);
    IOCtrlCallbackRelay.getInstance().setListener(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Loading on every resume refreshes the orders after returning from the PayPal browser page or
    // the result screens.
    if (uid != null) {
      initData(uid);
    }
  }

  private void initData(String uid) {
    getPayHistory(uid);
  }

  private void initView() {
    // The same isCN test in showPayDialog decides which method rows are hidden, so the default
    // method matches the visible row.
    if (UbiaUtil.isCN(this)) {
      payType = PayType.ALIPAY;
    }
    adapter = new ServiceHistoryListAdapter(this);
    historyLv.setAdapter(adapter);
    historyLv.setOnItemClickListener(new PayHistoryItemClickListener(this));
  }

  private void getPayHistory(String uid) {
    showWaitDialog();
    // The token comes from the saved config. The result is not returned; it is delivered to
    // payHandler.
    com.service.pay.PayManager.getInstance(this).getPayHistory(
        getHelper().getConfig("TOKEN"), uid, payHandler);
  }

  final void showPayDialog(int position) {
    View view = getLayoutInflater().inflate(R.layout.dialog_cloud_pay, null);

    // In CN only the Alipay row stays visible, elsewhere only the PayPal row; the WeChat row is
    // hidden in both branches.
    if (UbiaUtil.isCN(this)) {
      view.findViewById(R.id.cloud_pay_weixin_rl).setVisibility(View.GONE);
      view.findViewById(R.id.cloud_pay_paypal_rl).setVisibility(View.GONE);
    } else {
      view.findViewById(R.id.cloud_pay_weixin_rl).setVisibility(View.GONE);
      view.findViewById(R.id.cloud_pay_alipay_rl).setVisibility(View.GONE);
    }

    bottomPaydDialog = new BottomSheetDialog(this);

    // Opens with a 500 duration, a bounce-in and an anticipate-out animation; cancelable lets the
    // user close it without paying.
    bottomPaydDialog.contentView(view)
				.heightParam(android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
				.inDuration(500)
				.inInterpolator(new BounceInterpolator())
				.outInterpolator(new AnticipateInterpolator())
				.cancelable(true).show();

    TextView amountTv = (TextView) view.findViewById(R.id.pay_amount_tv);
    // The amount is filled in from the current payType before the listeners are attached.
    showPayAmount(amountTv, position);

    setPayOnClickListener(view, position, amountTv);
  }

  /**
   * PayPal shows the order's USD amount with "$", and every other type shows the CNY amount with
   * "￥". For example, an amount_usd of 9.9 displays as "$9.9".
   */
  final void showPayAmount(TextView amountTv, int position) {
    if (payType == PayType.PAYPAL) {
      amountTv.setText("$".concat(String.valueOf(String.valueOf(historyList.get(position).
          getamount_usd()))));
    } else {
      amountTv.setText("￥".concat(String.valueOf(String.valueOf(
          historyList.get(position).getamount_cny()))));
    }
  }

  /**
   * In PayPal mode only the PayPal check mark is shown and the amount is refreshed. Each method
   * row gets a listener that carries the dialog view, amount view and position. The confirm button
   * gets PayHistoryConfirmListener for the same position.
   */
  private void setPayOnClickListener(View payView, final int position, TextView amountTv) {
    if (payType == PayType.PAYPAL) {
      payView.findViewById(R.id.alipay_check_img).setVisibility(View.GONE);
      payView.findViewById(R.id.weixin_check_img).setVisibility(View.GONE);
      payView.findViewById(R.id.paypal_check_img).setVisibility(View.VISIBLE);
      showPayAmount(amountTv, position);
    }
    payView.findViewById(R.id.cloud_pay_alipay_rl).setOnClickListener(
        new PayHistoryAlipaySelectListener(this, payView, amountTv, position));

    payView.findViewById(R.id.cloud_pay_weixin_rl).setOnClickListener(
        new PayHistoryWeixinSelectListener(this, payView, amountTv, position));

    payView.findViewById(R.id.cloud_pay_paypal_rl).setOnClickListener(
        new PayHistoryPaypalSelectListener(this, payView, amountTv, position));

    payView.findViewById(R.id.cloud_pay_btn)
        .setOnClickListener(new PayHistoryConfirmListener(this, position));

  }

  /**
   * Alipay and WeChat show the wait dialog and ask PayManager to sign the order, with the reply
   * going to payHandler. PayPal opens its page directly with no wait dialog.
   */
  final void gotoPay(int position) {
    int orderId = historyList.get(position).getId();

    switch (payType) {
      case ALIPAY:
        showWaitDialog();
        signOrder(orderId);
        break;
      case WEIXIN:
        showWaitDialog();
        signWxOrder(orderId);
        break;
      case PAYPAL:
        showPalPay(orderId);
        break;
    }
  }

  /**
   * Builds the PayPal URL from the login token and order id and opens it with an ACTION_VIEW
   * intent, so the payment happens outside the app.
   */
  private void showPalPay(int orderId) {
    String token = getHelper().getConfig("TOKEN");
    PayManager.getInstance(this);

    Uri uri = Uri.parse(PayPalUrlBuilder.build(token, orderId));
    // the URL carries the login token, so it is not written to the log
    Log.d("dev..paypal", "open paypal page");
    Intent intent = new Intent("android.intent.action.VIEW", uri);
    startActivity(intent);
  }

  private void signWxOrder(int orderId) {
    com.service.pay.PayManager.getInstance(this)
        .signWxOrder(getHelper().getConfig("TOKEN"), orderId, payHandler);
  }

  private void signOrder(int orderId) {
    com.service.pay.PayManager.getInstance(this)
        .signOrder(getHelper().getConfig("TOKEN"), orderId, payHandler);
  }

  /**
   * Sends the SDK payload back through PayManager; the reply goes to payHandler.
   */
  private void verifyOrder(PayloadResult payloadResult) {
    com.service.pay.PayManager.getInstance(this).verifyOrder(payloadResult, payHandler);
  }

  /**
   * true opens PaySuccessActivity and false opens PayFailedActivity. finish removes this screen,
   * so Back does not return to the history.
   */
  final void goPayResult(boolean result) {
    Intent intent = new Intent();
    if (result) {
      intent.setClass(this, PaySuccessActivity.class);
    } else {
      intent.setClass(this, PayFailedActivity.class);
    }
    startActivity(intent);

    finish();
  }

  /**
   * Keeps a single lazily created progress dialog, so repeated calls re-show the same dialog
   * rather than stacking new ones.
   */
  @Override
  public void showWaitDialog() {
    if (progressDialog == null) {
      progressDialog = new DialogUtil().showProgressDialog(this,
          PayHistoryActivity.this.getString(R.string.com_wait));
    }

    progressDialog.show();
  }

  /**
   * Does nothing when the dialog was never created or is already hidden, so any callback can call
   * it without checks.
   */
  @Override
  public void dismissWaitDialog() {
    if (progressDialog != null) {
      if (progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
    }
  }

  /**
   * Copies each field of the order's order_info into a WeChat PayReq and passes it to WxModule;
   * the payment result does not come back through this method.
   */
  final void payWeixin(WeixinOrder weixinOrder) {
    com.tencent.mm.opensdk.modelpay.PayReq req = new com.tencent.mm.opensdk.modelpay.PayReq();
    req.appId = weixinOrder.getOrder_info().getAppid();
    Log.d("dev..payWeixin", "appId=" + weixinOrder.getOrder_info().getAppid()
        + " #############");
    req.partnerId = weixinOrder.getOrder_info().getPartnerid();
    Log.d("dev..payWeixin", "partnerId=" + weixinOrder.getOrder_info().getPartnerid()
        + " #############");
    req.prepayId = weixinOrder.getOrder_info().getPrepayid();
    Log.d("dev..payWeixin", "prepayId=" + weixinOrder.getOrder_info().getPrepayid()
        + " #############");
    req.packageValue = weixinOrder.getOrder_info().getPkg();
    Log.d("dev..payWeixin", "packageValue=" + weixinOrder.getOrder_info().getPkg()
        + " #############");
    req.nonceStr = weixinOrder.getOrder_info().getNoncestr();
    Log.d("dev..payWeixin", "nonceStr=" + weixinOrder.getOrder_info().getNoncestr()
        + " #############");
    req.timeStamp = weixinOrder.getOrder_info().getTimestamp();
    Log.d("dev..payWeixin", "timeStamp=" + weixinOrder.getOrder_info().getTimestamp()
        + " #############");
    req.sign = weixinOrder.getOrder_info().getSign();
    Log.d("dev..payWeixin", "sign=" + weixinOrder.getOrder_info().getSign());
    WxModule.getInstance().sendPayReq(req);

  }

  /**
   * Starts the Alipay SDK with the signed order string; its result comes back on alipayHandler.
   */
  final void payAli(String orderInfo) {
    Log.d("dev..orderInfo", "orderInfo=" + orderInfo);
    AlipayClient alipay = new AlipayClient();

    alipay.pay(this, orderInfo, alipayHandler);
  }


  /**
   * Acts only on message type 55 with a zero at data[6], which triggers updateAlexaStatus. data
   * must hold at least seven bytes for that check.
   */
  @Override
  public void IOCtrlResultCallback(int sessionChannel, int srcId, int avIOCtrlMsgType,
      byte[] data, int pos) {
    if (avIOCtrlMsgType == 55) {
      if (data[6] == 0) {
        updateAlexaStatus();
      }
    }
  }

  /**
   * Every state change hides the wait dialog and shows connection_fail. Types 3, 4 and 5 also post
   * message 7 to payHandler after 1000 ms. The hasMessages check keeps a second copy from being
   * queued while one is pending.
   */
  @Override
  public void DeviceStateCallbackToUiInterface(String uid, int msgType) {
    dismissWaitDialog();
    switch (msgType) {
      case 3:
      case 4:
      case 5:
        if (!payHandler.hasMessages(7)) {
          payHandler.sendEmptyMessageDelayed(7, 1000);
        }
        break;
    }
    getHelper().showMessage(getString(R.string.connection_fail));
  }

  @Override
  public void payCompleteCallback() {
  }

  /**
   * Only result 0 with isAlexa set starts a status query; other results, such as the -1 from
   * PayFailedActivity, are ignored.
   */
  @Override
  public void payResultCallback(int result) {
    if (result == 0) {
      if (isAlexa) {
        getAlexaStatus();
      }
    }
  }

  /**
   * Sends the device uid and login token; the reply goes to PayHistoryAlexaStatusHandler.
   */
  private void getAlexaStatus() {
    ApiRequestManager httpClient = ApiRequestManager.getInstance();
    AlexaJsonBean bean = new AlexaJsonBean();
    AlexaJsonBean.Alexa data = bean.new Alexa();
    data.setDevice_uid(uid);
    data.setToken(getHelper().getConfig("TOKEN"));
    httpClient.requestAlexaStatus(this, data, new PayHistoryAlexaStatusHandler(this));
  }

  /**
   * Sends the device uid and login token as an update; the reply goes to PayHistorySimCardHandler.
   */
  private void updateAlexaStatus() {
    ApiRequestManager httpClient = ApiRequestManager.getInstance();
    AlexaJsonBean bean = new AlexaJsonBean();
    AlexaJsonBean.AlexaUst data = bean.new AlexaUst();
    data.setDevice_uid(uid);
    data.setToken(getHelper().getConfig("TOKEN"));
    httpClient.requestAlexaStatusUpdate(this, data, new PayHistorySimCardHandler(this));
  }

  @Override
  public void DeviceLoginCallbackToUiInterface(String uid, byte[] result, String host) {
  }
}
