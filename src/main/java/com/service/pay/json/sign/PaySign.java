/*
 * Setters fill order_id and token for the request; orderInfo is only read, from the reply, through
 * getOrderInfo.
 */
package com.service.pay.json.sign;

import java.io.Serializable;

/**
 * Request to sign an order for Alipay; the reply holds the signed order string.
 */
public class PaySign implements Serializable {
    private int order_id;
    private String token;
    private String orderInfo;

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOrderInfo() {
        return orderInfo;
    }
}
