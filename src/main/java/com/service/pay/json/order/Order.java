/*
 * One Gson bean serves both directions. Setters fill the request fields, and getters read code,
 * msg and data from the reply. Data carries the created order's id and its USD and CNY amounts.
 * OrderDetails, also used by OrderList, carries a service identifier.
 */
package com.service.pay.json.order;

import java.io.Serializable;

/**
 * Request of an order of a service product (or of the order history), and the created order with
 * its id and amounts.
 */
public class Order implements Serializable {
    /**
     * Boxed, so Gson leaves it out when unset; iap is a primitive and is always sent, false unless
     * set.
     */
    private Integer sp_id;
    private String uid;
    private String token;
    private boolean iap;
    private String lang;
    private String code;
    private String msg;
    private Data data;

    public void setSp_id(Integer sp_id) {
        this.sp_id = sp_id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setIap(boolean iap) {
        this.iap = iap;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private int id;
        private double amount_usd;
        private double amount_cny;

        public int getId() {
            return id;
        }

        /**
         * The getter names are not bean style, but Gson maps fields directly, so parsing does not
         * depend on them.
         */
        public double getamount_usd() {
            return amount_usd;
        }

        public double getamount_cny() {
            return amount_cny;
        }
    }

    public static class OrderDetails implements Serializable {
        private String service_ident;

        public String getService_ident() {
            return service_ident;
        }
    }
}
