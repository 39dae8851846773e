/*
 * Each public method names a server path and hands its request bean to post. post serialises the
 * bean with one shared Gson into a UTF-8 JSON body and sends it asynchronously through one
 * KeepingHttpClient, and the reply reaches the caller's handler. The client is built once in the
 * constructor with ApiRequestManager's socket factory and a 15-second timeout. Gson leaves out
 * null fields by default, so only the fields a caller has set, plus primitives, go over the wire.
 */
package com.cloud.api;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.service.pay.json.PayloadResult;
import com.service.pay.json.order.Order;
import com.service.pay.json.order.UpgradeOrder;
import com.service.pay.json.product.ServiceList;
import com.service.pay.json.sign.PaySign;
import com.service.pay.weixin.gsonbean.WeixinOrder;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;

/**
 * The pay API of PayManager: products, orders, their signing for Alipay or WeChat, the check of a
 * payment result and the order history. Each request posts its bean as JSON to
 * base + "/2dbMag/pay/" + path.
 */
public final class PayApiClient {

    public static PayApiClient instance;

    private final AsyncHttpClient httpClient;
    private final Gson gson = new Gson();

    public PayApiClient() {
        // KeepingHttpClient keeps each handler alive until its reply has been delivered on the
        // main looper.
        httpClient = new KeepingHttpClient(ApiRequestManager.getSocketFactory());
        // 15000 ms applies to every pay request made through this client.
        httpClient.setTimeout(15000);
    }

    private void post(Context context, String path, Object bean, AsyncHttpResponseHandler handler) {
        String json = gson.toJson(bean);
        Log.d("dev..pay", path + " json:" + json);
        ByteArrayEntity entity = null;
        try {
            // UTF-8 is a charset every Java platform must support, so the catch below is not
            // reached and entity is not left null.
            entity = new ByteArrayEntity(json.getBytes("UTF-8"));
            // The entity carries the same content type as the contentType argument given to post
            // below.
            entity.setContentType(new BasicHeader("Content-Type", "application/json"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The path is prefixed with "pay/" before ApiRequestManager builds the full URL. For
        // example, "order_create" becomes "pay/order_create".
        httpClient.post(context, ApiRequestManager.buildServerUrl("pay/" + path), entity, "application/json", handler);
    }

    public final void getServiceList(Context context, AsyncHttpResponseHandler handler, ServiceList service) {
        post(context, "service_list", service, handler);
    }

    public final void createOrder(Context context, AsyncHttpResponseHandler handler, Order order) {
        post(context, "order_create", order, handler);
    }

    /**
     * Unlike its siblings, this method takes the bean before the handler.
     */
    public final void createUpgradeOrder(Context context, UpgradeOrder order, AsyncHttpResponseHandler handler) {
        post(context, "order_upgrade", order, handler);
    }

    public final void signOrder(Context context, AsyncHttpResponseHandler handler, PaySign sign) {
        post(context, "order_sign", sign, handler);
    }

    public final void verifyOrder(Context context, AsyncHttpResponseHandler handler, PayloadResult payload) {
        post(context, "order_verify", payload, handler);
    }

    public final void signWxOrder(Context context, AsyncHttpResponseHandler handler, PaySign sign) {
        post(context, "wx_order_sign", sign, handler);
    }

    public final void createWxOrder(Context context, AsyncHttpResponseHandler handler, WeixinOrder order) {
        post(context, "wx_order", order, handler);
    }

    /**
     * Reuses the Order bean as the history request. Only its set fields are sent, and iap, a
     * primitive, is always included.
     */
    public final void getPayHistory(Context context, AsyncHttpResponseHandler handler, Order order) {
        post(context, "order_history", order, handler);
    }
}
