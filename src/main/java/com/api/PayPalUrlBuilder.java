/*
 * Builds the payment page address for an order from the shared HTTPS base URL, the URL-encoded
 * token and the order id.
 */
package com.api;

import com.cloud.api.ApiRequestManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The pay server's PayPal page of an order, opened in the browser.
 */
public final class PayPalUrlBuilder {

    public static String build(String token, int orderId) {
        String encodedToken = token;
        try {
            // A null token becomes an empty value; encoding turns a space into "+" and "&" into
            // "%26", so the token cannot split the query.
            encodedToken = URLEncoder.encode(token == null ? "" : token, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String base = ApiRequestManager.httpsBaseUrl;
        return base + "/2dbMag/pay/paypal?token=" + encodedToken + "&order_id=" + orderId;
    }
}
