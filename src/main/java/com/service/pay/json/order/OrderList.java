/*
 * Gson reply bean of the order history. data is a list of OrderData, each an order with trade
 * number, subject, status, creation time, USD and CNY amounts and its Order.OrderDetails entries.
 */
package com.service.pay.json.order;

import java.io.Serializable;
import java.util.List;

/**
 * The order history of the account.
 */
public class OrderList implements Serializable {
    /**
     * Gson leaves this null when the reply has no data field.
     */
    private List<OrderData> data;

    public List<OrderData> getData() {
        return data;
    }

    public static class OrderData implements Serializable {
        private int id;
        private String trade_no;
        private String subject;
        private String status;
        private long create_time;
        private double amount_usd;
        private double amount_cny;
        /**
         * Reuses Order.OrderDetails, so each order's service identifiers share one class.
         */
        private List<Order.OrderDetails> details;

        public int getId() {
            return id;
        }

        public String getTrade_no() {
            return trade_no;
        }

        public String getSubject() {
            return subject;
        }

        public String getStatus() {
            return status;
        }

        public long getCreate_time() {
            return create_time;
        }

        public double getamount_usd() {
            return amount_usd;
        }

        public double getamount_cny() {
            return amount_cny;
        }

        public List<Order.OrderDetails> getDetails() {
            return details;
        }
    }
}
