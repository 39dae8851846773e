/*
 * Request bean that is only written: setters fill token, uid, service_ident and lang for Gson to
 * send. Resp is the separate reply type, whose Data holds the new order's id and amounts.
 */
package com.service.pay.json.order;

import java.io.Serializable;

/**
 * Request of an order upgrading a device's cloud service, and the created order.
 */
public class UpgradeOrder {
    private String token;
    private String uid;
    private String service_ident;
    private String lang;

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setService_ident(String service_ident) {
        this.service_ident = service_ident;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * A separate reply type, so the request class carries no response fields.
     */
    public static class Resp implements Serializable {
        private Data data;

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
             * These getters are capitalised as getAmount_, unlike the lower-case getters of
             * Order.Data.
             */
            public double getAmount_usd() {
                return amount_usd;
            }

            public double getAmount_cny() {
                return amount_cny;
            }
        }
    }
}
