/*
 * Screen for buying cloud service for one camera. It loads the device's service list into an
 * expandable list, lets the user pick products, creates an order, and hands payment to PayPal in a
 * browser, Alipay or WeChat Pay. Server replies arrive on payHandler. Its package-visible fields
 * (serviceList, pidList, listAdapter, isAlexa, payType) and methods let the listener and callback
 * classes in this package drive the flow. For Alexa groups the camera is connected and its Alexa
 * status synced through the device-state, IO-control and pay callbacks, which onCreate registers.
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
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.sylato.base.BaseActivity;
import cn.sylato.bean.json.AlexaJsonBean;
import cn.sylato.bean.json.DeviceServiceJsonBean;
import cn.sylato.ubox.wxapi.WxModule;
import cn.sylato.ucon.R;
import cn.sylato.util.UbiaUtil;
import cn.sylato.widget.ServiceListAdapter;

import com.cloud.api.ApiRequestManager;
import com.api.PayPalUrlBuilder;
import com.cysatec.CameraConnection;
import com.cysatec.cache.DeviceRegistry;
import com.cysatec.callback.DeviceStateCallback;
import com.cysatec.callback.DeviceStateCallbackRelay;
import com.cysatec.callback.IOCtrlCallback;
import com.cysatec.callback.IOCtrlCallbackRelay;
import com.cysatec.callback.PayCallback;
import com.cysatec.callback.PayCallbackRelay;
import com.service.pay.PayManager;
import com.service.pay.PayType;
import com.service.pay.alipay.AlipayClient;
import com.service.pay.json.PayloadResult;
import com.service.pay.json.order.Order;
import com.service.pay.json.order.UpgradeOrder;
import com.service.pay.json.product.ServiceList;
import com.service.pay.json.product.Upgrade;
import com.service.pay.weixin.gsonbean.WeixinOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PayServiceActivity extends BaseActivity implements View.OnClickListener, PayCallback, DeviceStateCallback, IOCtrlCallback{
    /**
     * Message codes for payHandler. This class itself only posts HANDLER_CONNECT.
     */
    public static final int 	HANDLER_SERVICE 		= 1;
    public static final int 	HANDLER_ADDORDER 		= 2;
    public static final int 	HANDLER_ALIPAYSIGN 		= 3;
    public static final int 	HANDLER_VERIFYORDER		= 4;
    public static final int 	HANDLER_WEIXINSIGN      = 5;
    public static final int 	HANDLER_HISTORY			= 6;
    public static final int    HANDLER_CONNECT         = 7;
    public static final int    HANDLER_UPGRADEORDER    = 8;
    public static final int 	HANDLER_FAIL			= -1;
    @BindView(R.id.right_tv)
    public TextView rightTv;
    @BindView(R.id.service_lv)
    public ExpandableListView serviceLv;
    @BindView(R.id.open_btn)
    public	Button openBtn;
    @BindView(R.id.device_name_tv)
    public	TextView nameTv;
    @BindView(R.id.free_tv)
    public  TextView	freeTv;

    /**
     * Device uid, taken from the passed SList or else from the "uid" extra. It is sent with every
     * server request and used for the DeviceRegistry lookup.
     */
    String				uid;

    ServiceListAdapter 		listAdapter;

    /**
     * Service groups shown in the list: a group position indexes this list, and each group's
     * products are its child rows.
     */
    List<ServiceList> serviceList;
    DeviceServiceJsonBean.Data.SList sList;
    /**
     * Server replies that supply the amounts and id for showPayUpgradeDialog and showPayDialog.
     * Each must be set before its dialog is opened.
     */
    UpgradeOrder.Resp		upgradeOrder;
    Order				    order;
    Upgrade                 upgrade;
    boolean                 needUpgrade;
    /**
     * Payment channel. It defaults to PAYPAL, becomes ALIPAY in onCreate when UbiaUtil.isCN holds,
     * and is reset by each pay dialog. gotoPay and showPayAmount read it.
     */
    PayType payType = PayType.PAYPAL;

    ApiRequestManager httpClient = ApiRequestManager.getInstance();
    /**
     * Selected product ids, kept in step with listAdapter.statusHashMap by the group and child
     * listeners and sent as the order's products by addAliPayOrder.
     */
    List<String>		pidList		= new ArrayList<String>();

    int				currService;

    com.rey.material.app.BottomSheetDialog	bottomPaydDialog;

    CameraConnection device;

    /**
     * True while the expanded group's ident is "Alexa". It decides whether the open button
     * connects the camera first, whether a successful payment fetches the Alexa status, and
     * whether the result screens close this activity.
     */
    boolean               isAlexa;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_cloud_pay);
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.my_cloud));
        // Requires the activity to be started with extras, since getExtras() is dereferenced
        // directly.
        sList = (DeviceServiceJsonBean.Data.SList) getIntent().getExtras().getSerializable("slist");
        if(sList != null) {
            nameTv.setText(sList.getName());
            uid = sList.getUid();
        }else{
            sList = new DeviceServiceJsonBean.Data.SList(); // as a camera with no current service
            uid = getIntent().getStringExtra("uid");
            String dname = getIntent().getStringExtra("name");
            nameTv.setText(dname);
        }
        if(UbiaUtil.isCN(this)){
             payType = PayType.ALIPAY;
        }

        device = DeviceRegistry.findDevice(uid);
        setRightTitle(getString(R.string.my_cloud_pay_record));
        // Registers with the three relays so device state, payment results and IO-control replies
        // reach this activity. This must happen before onClick can call device.connect.
        DeviceStateCallbackRelay.getInstance().setListener(this);
        PayCallbackRelay.getInstance();
        PayCallbackRelay.setListener(this);
        IOCtrlCallbackRelay.getInstance().setListener(this);
        // The adapter is created before getServiceList, so the reply can fill an existing adapter
        // through fillProductToUI.
        initEventListener();
        initListView();
        getServiceList();
    }

    private void initListView() {
        listAdapter = new ServiceListAdapter(this, new FreeTrialClickListener(this), new UpgradeServiceClickListener(this));

        serviceLv.setAdapter(listAdapter);
        // The expand and child listeners maintain the one-selection-per-group rule and pidList.
        serviceLv.setOnGroupClickListener(new PayServiceGroupClickListener(this));
        serviceLv.setOnGroupCollapseListener(new PayServiceGroupCollapseListener(this));
        serviceLv.setOnGroupExpandListener(new GroupExpandListener(this));
        serviceLv.setOnChildClickListener(new ChildClickListener(this));
    }


    private void initEventListener() {
        openBtn.setOnClickListener(this);
        rightTv.setOnClickListener(new HistoryClickListener(this));
    }

    /**
     * Opens the PayPal payment page in an external viewer, using a URL built from the login token
     * and the amount. The wait dialog is hidden first because nothing here waits for a reply.
     */
    private void showPalPay(int amount) {
        dismissWaitDialog();
        String token = getHelper().getConfig("TOKEN");
        PayManager.getInstance(this);
        Uri content_url = Uri.parse(PayPalUrlBuilder.build(token, amount));
        Log.d("dev..paypal", content_url.toString());
        Intent intent = new Intent(Intent.ACTION_VIEW,content_url);
        startActivity(intent);
    }

    /**
     * Requests a free trial for this device. The service ident is always sent as "Ucloud";
     * sPosition is only used to log the group's ident, but it must still be a valid index into
     * serviceList.
     */
    void freeTrial(int sPosition){

        DeviceServiceJsonBean serviceJson = new DeviceServiceJsonBean();
        DeviceServiceJsonBean.Request service = serviceJson.new Request();
        service.setToken(getHelper().getConfig("TOKEN"));
        service.setDevice_uid(uid);
        service.setService_ident("Ucloud");

        Log.d("dev..freeTrial", "Service_ident="+ serviceList.get(sPosition).getIdent());
        httpClient.requestFreeTrial(this, service, new FreeTrialResponseHandler(this));
    }


    @Override
    protected void onPause() {
        // Hides any wait dialog whenever the screen is paused, for example when a payment app or
        // browser comes to the front.
        dismissWaitDialog();
        super.onPause();
    }

    /**
     * The reply arrives on payHandler. The wait dialog shown here is hidden by fillProductToUI or
     * onPause.
     */
    private void getServiceList() {
        String token = getHelper().getConfig("TOKEN");
        PayManager pay = PayManager.getInstance(this);
        pay.getServiceList(token, uid, payHandler);
        showWaitDialog();
    }

    /**
     * Creates an order from pidList whatever the pay type, despite the name. The reply goes to
     * payHandler, PayServiceWaitTask is posted to the UI thread, and any exception is only
     * printed.
     */
    void addAliPayOrder(){
       try {
           String token = getHelper().getConfig("TOKEN");
           PayManager pay = PayManager.getInstance(this);
           pay.createOrder(token, pidList, uid, payHandler);
           runOnUiThread(new PayServiceWaitTask(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates an upgrade order for the device from just the token and uid, with no product ids.
     * PayServiceShowWaitTask is posted to the UI thread.
     */
    void upgradeService(){
        PayManager pay = PayManager.getInstance(this);
        pay.createUpgradeOrder(getHelper().getConfig("TOKEN"), uid, payHandler);
        runOnUiThread(new PayServiceShowWaitTask(this));
    }

    /**
     * Requests a WeChat order for the amount. The reply goes to payHandler.
     */
    private void wxOrderInfo(int amount){
        String token = getHelper().getConfig("TOKEN");
        PayManager pay = PayManager.getInstance(this);
        pay.createWxOrder(token, amount, payHandler);
    }

    /**
     * gotoPay calls this for WEIXIN and signOrder below for ALIPAY. Both send the login token and
     * amount and deliver the reply to payHandler.
     */
    private void signWxOrder(int amount){
        String token = getHelper().getConfig("TOKEN");
        PayManager pay = PayManager.getInstance(this);
        pay.signWxOrder(token, amount, payHandler);
    }

    private void signOrder(int amount){
        String token = getHelper().getConfig("TOKEN");
        PayManager pay = PayManager.getInstance(this);
        pay.signOrder(token, amount, payHandler);
    }

    /**
     * Sends a payment result payload for server verification. The answer comes back on payHandler.
     */
    private void verifyOrder(PayloadResult payloadResult){
        PayManager pay = PayManager.getInstance(this);
        pay.verifyOrder(payloadResult, payHandler);
    }

    /**
     * Created while the activity is constructed on the main thread, so PayServiceMessageCallback
     * runs on the UI thread.
     */
    Handler payHandler = new Handler(new  PayServiceMessageCallback(this));

    /**
     * Receives the result of AlipayClient.pay started by payAli.
     */
    private Handler alipayHandler = new Handler(new PayServiceResultCallback(this));

    /**
     * Opens the success or failure screen and then finishes this activity, except for an Alexa
     * group whose device alexaStatus is 0 or below. Staying open in that case lets
     * payResultCallback, fired by PaySuccessActivity.onCreate, still reach this activity and
     * request the Alexa status.
     */
    void goPayResult(boolean success) {
        Intent intent = new Intent();
        if (success) {
            intent.setClass(this, PaySuccessActivity.class);
        } else {
            intent.setClass(this, PayFailedActivity.class);
        }
        startActivity(intent);
        if(isAlexa) {
            if (device.deviceInfo.alexaStatus > 0)
                finish();
        }else
            finish();
    }

    /**
     * Copies each field of the server-signed WeChat order into a PayReq, logging it, and sends the
     * request through WxModule.
     */
    void payWeixin(WeixinOrder order) {
        com.tencent.mm.opensdk.modelpay.PayReq req = new com.tencent.mm.opensdk.modelpay.PayReq();
        req.appId	= order.getOrder_info().getAppid();
        Log.d("dev..payWeixin", "appId="+ order.getOrder_info().getAppid() + " #############");
        req.partnerId		= order.getOrder_info().getPartnerid();
        Log.d("dev..payWeixin", "partnerId="+ order.getOrder_info().getPartnerid() + " #############");
        req.prepayId		= order.getOrder_info().getPrepayid();
        Log.d("dev..payWeixin", "prepayId="+ order.getOrder_info().getPrepayid() + " #############");
        req.packageValue	= order.getOrder_info().getPkg();
        Log.d("dev..payWeixin", "packageValue="+ order.getOrder_info().getPkg() + " #############");
        req.nonceStr	= order.getOrder_info().getNoncestr();
        Log.d("dev..payWeixin", "nonceStr="+ order.getOrder_info().getNoncestr() + " #############");
        req.timeStamp	= order.getOrder_info().getTimestamp();
        Log.d("dev..payWeixin", "timeStamp="+ order.getOrder_info().getTimestamp() + " #############");
        req.sign	= order.getOrder_info().getSign();
        Log.d("dev..payWeixin", "sign="+ order.getOrder_info().getSign());
        WxModule.getInstance().sendPayReq(req);
    }

    /**
     * Starts Alipay checkout with the signed order string. The outcome arrives on alipayHandler.
     */
    void payAli(String orderInfo) {
        Log.d("dev..orderInfo", "orderInfo="+ orderInfo);
        AlipayClient alipay = new AlipayClient();
        alipay.pay(this, orderInfo, alipayHandler);
    }

    /**
     * Hands the loaded services, the device's current SList, pay type, upgrade flag and current
     * service to the adapter, then hides the wait dialog from getServiceList.
     */
    void fillProductToUI() {
        listAdapter.setData(serviceList, sList, payType, needUpgrade, currService);
        dismissWaitDialog();
    }

    /**
     * Routes the amount by payType. PAYPAL opens the browser at once, while WEIXIN and ALIPAY show
     * the wait dialog and first ask the server to sign the order. Any other type does nothing.
     */
    void gotoPay(int resultCode) {
        switch (payType) {
            case PAYPAL:
                showPalPay(resultCode);
                break;
            case WEIXIN:
                showWaitDialog();
                signWxOrder(resultCode);
                break;
            case ALIPAY:
                showWaitDialog();
                signOrder(resultCode);
                break;
            default:
                break;
        }
    }

    /**
     * Bottom sheet for paying an upgrade order, with amounts and id from upgradeOrder. In the CN
     * case ALIPAY is the default, and the PayPal row is shown only if the lowercased language tag
     * contains tw, hk or hant; for example, "zh-hant-tw" shows it. Elsewhere only PayPal is
     * offered, and the WeChat row is hidden in both cases.
     */
    void showPayUpgradeDialog() {
        View contentView = getLayoutInflater().inflate(R.layout.dialog_cloud_pay, null);
        if (UbiaUtil.isCN(this)) {
            String lang = Locale.getDefault().toLanguageTag().toLowerCase();
            payType = PayType.ALIPAY;
            if (lang.contains("tw") || lang.contains("hk") || lang.contains("hant")) {
                contentView.findViewById(R.id.cloud_pay_paypal_rl).setVisibility(View.VISIBLE);
            } else {
                contentView.findViewById(R.id.cloud_pay_paypal_rl).setVisibility(View.GONE);
            }
            contentView.findViewById(R.id.cloud_pay_weixin_rl).setVisibility(View.GONE);
        } else {
            payType = PayType.PAYPAL;
            contentView.findViewById(R.id.cloud_pay_weixin_rl).setVisibility(View.GONE);
            contentView.findViewById(R.id.cloud_pay_alipay_rl).setVisibility(View.GONE);
            contentView.findViewById(R.id.paypal_check_img).setVisibility(View.VISIBLE);
        }
        bottomPaydDialog = new com.rey.material.app.BottomSheetDialog(this);

        bottomPaydDialog.contentView(contentView)
                .heightParam(android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
                .inDuration(500)
                .inInterpolator(new BounceInterpolator())
                .outInterpolator(new AnticipateInterpolator())
                .cancelable(true)
                .show();

        TextView amountTv = (TextView) contentView.findViewById(R.id.pay_amount_tv);
        double amountUSD = upgradeOrder.getData().getAmount_usd();
        double amountCNY = upgradeOrder.getData().getAmount_cny();
        showPayAmount(amountTv, amountUSD, amountCNY);

        setPayOnClickListener(contentView, amountUSD, amountCNY, amountTv, upgradeOrder.getData().getId());
    }

    /**
     * Same sheet for a new order, reading order. In the CN case the PayPal row shows when the
     * country is tw or hk. It also shows when the user name contains "@" on an Alexa group whose
     * device reports alexaSupport 1. The WeChat row is hidden in every branch.
     */
    void showPayDialog() {
        View contentView = getLayoutInflater().inflate(R.layout.dialog_cloud_pay, null);
        if (UbiaUtil.isCN(this)) {
            String country = Locale.getDefault().getCountry().toLowerCase();
            payType = PayType.ALIPAY;
            if((getHelper().getConfig("USER_NAME").contains("@") && isAlexa && device.deviceInfo.alexaSupport==1)
                    || "tw".equals(country) || "hk".equals(country)){
                contentView.findViewById(R.id.cloud_pay_paypal_rl).setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.cloud_pay_weixin_rl).setVisibility(View.GONE);
            }else {
                contentView.findViewById(R.id.cloud_pay_paypal_rl).setVisibility(View.GONE);
                contentView.findViewById(R.id.cloud_pay_weixin_rl).setVisibility(View.GONE);
            }
        } else {
            payType = PayType.PAYPAL;
            contentView.findViewById(R.id.cloud_pay_weixin_rl).setVisibility(View.GONE);
            contentView.findViewById(R.id.cloud_pay_alipay_rl).setVisibility(View.GONE);
            contentView.findViewById(R.id.paypal_check_img).setVisibility(View.VISIBLE);
        }

        bottomPaydDialog = new com.rey.material.app.BottomSheetDialog(this);

        bottomPaydDialog.contentView(contentView)
                .heightParam(android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
                .inDuration(500)
                .inInterpolator(new BounceInterpolator())
                .outInterpolator(new AnticipateInterpolator())
                .cancelable(true)
                .show();

        TextView amountTv = (TextView) contentView.findViewById(R.id.pay_amount_tv);
        double amountUSD = order.getData().getamount_usd();
        double amountCNY = order.getData().getamount_cny();
        showPayAmount(amountTv, amountUSD, amountCNY);

        setPayOnClickListener(contentView, amountUSD, amountCNY, amountTv, order.getData().getId());
    }

    /**
     * PAYPAL shows the USD amount with "$", and any other type shows the CNY amount with "￥". For
     * example, usd 9.9 prints as "$9.9".
     */
    void showPayAmount(TextView textView, double usd, double cny){
        if(payType == PayType.PAYPAL){
            textView.setText("$"+ String.valueOf(usd));
        }else{
            textView.setText("￥"+ String.valueOf(cny));
        }
    }

    /**
     * For PAYPAL, only the PayPal check mark is shown and the USD amount is displayed. Each row
     * listener gets the amounts and amount view, and the pay button listener gets the order id
     * mid.
     */
    private void setPayOnClickListener(View view, double usd, double cny, TextView textView, int mid){
        if(payType == PayType.PAYPAL) {
            view.findViewById(R.id.alipay_check_img).setVisibility(View.GONE);
            view.findViewById(R.id.weixin_check_img).setVisibility(View.GONE);
            view.findViewById(R.id.paypal_check_img).setVisibility(View.VISIBLE);
            showPayAmount(textView, usd, cny);
        }

        view.findViewById(R.id.cloud_pay_alipay_rl).setOnClickListener(new PayServiceAlipaySelectListener(this, view, textView, usd, cny));

        view.findViewById(R.id.cloud_pay_weixin_rl).setOnClickListener(new PayServiceWeixinSelectListener(this, view, textView, usd, cny));

        view.findViewById(R.id.cloud_pay_paypal_rl).setOnClickListener(new PayServicePaypalSelectListener(this, view, textView, usd, cny));

        view.findViewById(R.id.cloud_pay_btn).setOnClickListener(new PayServiceConfirmListener(this, mid));
    }

    @Override
    public void onClick(View v) {
        // For an Alexa group whose device alexaStatus is 0, only the camera connection is started
        // and no order is made. In every other case an order is created from pidList.
        if (v.getId() == R.id.open_btn) {
            if(isAlexa){
                if(device.deviceInfo.alexaStatus == 0){
                    showWaitDialog();
                    device.connect();
                }else{
                    addAliPayOrder();
                }
            }else {
                addAliPayOrder();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the camera connection taken from DeviceRegistry when the screen is destroyed.
        if(device != null)
            device.disconnect();
        super.onDestroy();
    }

    @Override
    public void DeviceStateCallbackToUiInterface(String UID, int state) {
        dismissWaitDialog();
        // For states 3, 4 and 5, one HANDLER_CONNECT is queued 1000 ms later. The hasMessages
        // check keeps repeated callbacks from stacking several. The connection-failure message is
        // shown for every state, including unlisted ones.
        switch (state){
            case 3:
            case 4:
            case 5:
                if(!payHandler.hasMessages(HANDLER_CONNECT)){
                    payHandler.sendEmptyMessageDelayed(HANDLER_CONNECT, 1000);
                }
                break;
            default:
                break;
        }
        getHelper().showMessage(getString(R.string.connection_fail));
    }

    @Override
    public void DeviceLoginCallbackToUiInterface(String UID, byte[] data, String deviceLoginParam) {
    }

    @Override
    public void IOCtrlResultCallback(int handle, int Adat, int type, byte[] data, int size) {
        // A reply of type 55 with data[6] equal to 0 triggers the server-side Alexa update. data
        // must hold at least 7 bytes.
        if(type == 55){
            if(data[6] == 0)
                updateAlexaStatus();
        }
    }

    /**
     * Called from payResultCallback after a successful Alexa payment. The reply is handled by
     * PayServiceAlexaStatusHandler.
     */
    private void getAlexaStatus(){
        ApiRequestManager apiManager = ApiRequestManager.getInstance();
        AlexaJsonBean.Alexa getAlexa = (new AlexaJsonBean()).new Alexa();
        getAlexa.setDevice_uid(uid);
        getAlexa.setToken(getHelper().getConfig("TOKEN"));
        apiManager.requestAlexaStatus(this, getAlexa, new PayServiceAlexaStatusHandler(this));
    }

    /**
     * Triggered from IOCtrlResultCallback. The reply goes to PayServiceSimCardHandler.
     */
    private void updateAlexaStatus(){
        ApiRequestManager apiManager = ApiRequestManager.getInstance();
        AlexaJsonBean.AlexaUst updateAlexa = (new AlexaJsonBean()).new AlexaUst();
        updateAlexa.setDevice_uid(uid);
        updateAlexa.setToken(getHelper().getConfig("TOKEN"));
        apiManager.requestAlexaUpdate(this, updateAlexa, new PayServiceSimCardHandler(this));
    }

    @Override
    public void payResultCallback(int result) {
        // PaySuccessActivity.onCreate reports 0. Only that result on an Alexa group fetches the
        // status.
        if(result == 0 && isAlexa){
            getAlexaStatus();
        }
    }

    @Override
    public void payCompleteCallback() {
        // For Alexa groups, completion closes this screen, which goPayResult may have left open.
        if(isAlexa)
            finish();
    }
}
