package com.service.pay.json;

/**
 * The payment result of a store purchase, sent to the server to verify the order.
 */
public class PayloadResult {
}
