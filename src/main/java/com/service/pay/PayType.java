/*
 * Three constants; their ordinals follow the declared order WEIXIN, ALIPAY, PAYPAL.
 */
package com.service.pay;

/**
 * The ways to pay for a service.
 */
public enum PayType {
    WEIXIN,
    ALIPAY,
    PAYPAL
}
