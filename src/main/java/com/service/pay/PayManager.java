/*
 * Entry point for payment calls. Each method fills a request bean from its arguments and passes
 * it, with a new callback bound to the caller's Handler, to an API client, and the results later
 * arrive as Handler messages. The callbacks use what 1 for the service list, 2 for created orders,
 * 3 and 5 for signatures, 4 for verification, 6 for history, 8 for upgrade orders and -1 for
 * errors. The singleton keeps the context from its first creation, and the constructor creates the
 * shared PayApiClient instance if it is absent.
 */
package com.service.pay;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.sylato.bean.json.Card4GPackages;

import com.cloud.api.ApiRequestManager;
import com.cloud.api.PayApiClient;
import com.service.pay.json.PayloadResult;
import com.service.pay.json.order.Order;
import com.service.pay.json.order.UpgradeOrder;
import com.service.pay.json.product.ServiceList;
import com.service.pay.json.sign.PaySign;
import com.service.pay.weixin.gsonbean.WeixinOrder;

import java.util.List;
import java.util.Locale;

public final class PayManager {

    private PayApiClient payApi;
	
	private static PayManager instance;
	
	private Context context;
	
	/**
	 * Only the first call's context is kept; later context arguments are ignored.
	 */
	public static PayManager getInstance(Context context) {
		if (instance == null) {
			instance = new PayManager(context);
		}
		return instance;
	}
	
	private PayManager(Context context) {
		this.context = context;
		if (PayApiClient.instance == null) {
			PayApiClient.instance = new PayApiClient();
		}
		this.payApi = PayApiClient.instance;
	}
	

	/**
	 * A zh locale in CN sends "zhs", a zh locale in any other country sends "zht", and other
	 * languages pass through unchanged, so en_US sends "en".
	 */
	public final void getServiceList(String userToken, String userName, Handler mHandler) {
		ServiceList service = new ServiceList();
		service.setToken(userToken);
		service.setUid(userName);
		String language = Locale.getDefault().getLanguage();
		if (language.equals("zh")) {
			if (!Locale.getDefault().getCountry().equals("CN")) {
				language = "zht";
			} else {
				language = "zhs";
			}
		}
		service.setLang(language);
		Log.d("dev..", Locale.getDefault().getCountry());
		this.payApi.getServiceList(context, new ServiceListCallback(this, mHandler), service);
	}
	
	/**
	 * Goes through ApiRequestManager instead of the payment client.
	 */
	public final void createSimCardOrder(String deviceUID, String userToken, String pkgId, Handler mHandler) {
		ApiRequestManager manager = ApiRequestManager.getInstance();
		Card4GPackages.Order orderParm = new Card4GPackages().new Order();
		orderParm.setDevice_uid(deviceUID);
		orderParm.setToken(userToken);
		orderParm.setPackage_id(pkgId);
		manager.createSimCardOrder(context, orderParm, new SimCardServiceCallback(this, mHandler));
	}
	
	public final void createUpgradeOrder(String userToken, String userName, Handler mHandler) {
		UpgradeOrder upgradeOrder = new UpgradeOrder();
		upgradeOrder.setToken(userToken);
		upgradeOrder.setUid(userName);
		upgradeOrder.setService_ident("Ucloud30");
        // Tags containing "tw", "hk" or "hant", such as "zh-hant-tw" or "zh-hk", give "zht". Any
        // other tag, including "en-us", gives "zhs".
        String language = Locale.getDefault().toLanguageTag().toLowerCase();
		if (language.contains("tw") || language.contains("hk") || language.contains("hant")) {
			upgradeOrder.setLang("zht");
		} else {
			upgradeOrder.setLang("zhs");
		}
		this.payApi.createUpgradeOrder(context, upgradeOrder, new UpgradeOrderCallback(this, mHandler));
	}
	
	/**
	 * 
	 * @param userToken
	 * @param pids: product ids
	 * @param userName
	 * @param mHandler
	 */
	public final void createOrder(String userToken, List<String> pids, String userName, Handler mHandler) throws Exception {
		Order order = new Order();
		// Only the first product id is used. An empty list throws IndexOutOfBoundsException and a
		// non-numeric id throws NumberFormatException, both before any request is made.
		String s = pids.get(0);
		order.setSp_id(Integer.valueOf(s));
		order.setUid(userName);
		order.setToken(userToken);
		order.setIap(false);
        // Same locale rule as createUpgradeOrder.
        String language = Locale.getDefault().toLanguageTag().toLowerCase();
        if (language.contains("tw") || language.contains("hk") || language.contains("hant")) {
            order.setLang("zht");
        } else {
            order.setLang("zhs");
        }
		this.payApi.createOrder(context, new OrderCallback(this, mHandler), order);
	}
	
	public final void signOrder(String userToken, int orderId, Handler mHandler) {
		PaySign sign = new PaySign();
		sign.setOrder_id(orderId);
		sign.setToken(userToken);
		this.payApi.signOrder(context, new SignOrderCallback(this, mHandler), sign);
	}

	public final void verifyOrder(PayloadResult payload, Handler mHandler) {
		this.payApi.verifyOrder(context, new VerifyOrderCallback(this, mHandler), payload);
	}

	public final void signWxOrder(String userToken, int orderId, Handler mHandler) {
		PaySign sign = new PaySign();
		sign.setOrder_id(orderId);
		sign.setToken(userToken);
		this.payApi.signWxOrder(context, new SignWxOrderCallback(this, mHandler), sign);
	}

	public final void createWxOrder(String userToken, int orderId, Handler mHandler) {
		WeixinOrder reqParm = new WeixinOrder();
		reqParm.setToken(userToken);
		reqParm.setOrder_id(orderId);
		this.payApi.createWxOrder(context, new WxOrderInfoCallback(this, mHandler), reqParm);
	}

	public final void getPayHistory(String userToken, String userName, Handler mHandler) {
		Order order = new Order();
		order.setToken(userToken);
		order.setUid(userName);
		// Uses a fresh PayApiClient instead of the shared instance.
		PayApiClient client = new PayApiClient();
		client.getPayHistory(context, new PayHistoryCallback(this, mHandler), order);
	}
	

	
}
