/*
 * Mirrors PaySign for WeChat. order_id and token are set for the request, and the reply's
 * order_info object is read back as OrderInfo.
 */
package com.service.pay.weixin.gsonbean;

import java.io.Serializable;

/**
 * Request to sign an order for WeChat Pay; the reply holds the fields of the WeChat pay request.
 */
public class WeixinOrder implements Serializable {
    private int order_id;
    private String token;
    /**
     * Null until a reply containing order_info has been parsed into this bean.
     */
    private OrderInfo order_info;

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public OrderInfo getOrder_info() {
        return order_info;
    }

    /**
     * Seven strings of the WeChat pay request, all read-only; timestamp is kept as a string, not a
     * number.
     */
    public static class OrderInfo implements Serializable {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * Gson maps this field to a JSON key named pkg; a key named package would leave it null.
         */
        private String pkg;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPkg() {
            return pkg;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
