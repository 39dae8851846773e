/*
 * Turns bytes into standard padded Base64 through java.util.Base64; HmacUtil.sign uses it for its
 * signatures.
 */
package com.cloud.api;

import java.util.Base64;

/**
 * Standard Base64 (with '+', '/' and '=' padding); callers make it URL-safe with
 * CloudApiClient.toUrlSafe where they need to.
 */
public final class Base64Util {

    public static byte[] encode(byte[] data) {
        return Base64.getEncoder().encode(data);
    }
}
