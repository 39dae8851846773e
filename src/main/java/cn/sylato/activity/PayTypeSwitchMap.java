/*
 * Maps PayType ordinals to case numbers: WEIXIN to 1, ALIPAY to 2, and every other type to 0.
 */
package cn.sylato.activity;

import com.service.pay.PayType;

final class PayTypeSwitchMap {
    static final int[] $MAP;

    static {
        $MAP = new int[PayType.values().length];
        // A NoSuchFieldError leaves that slot at 0 instead of failing class setup.
        try {
            $MAP[PayType.WEIXIN.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $MAP[PayType.ALIPAY.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
