/*
 * Computes HMAC-SHA1 over UTF-8 text with a UTF-8 key. encrypt does the work, hmac forwards to it
 * unchanged, and sign Base64-encodes its result.
 */
package com.cloud.api;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA1 of request summaries and passwords. HmacSha1Util gives the same MAC as hex.
 */
public final class HmacUtil {

    /** The raw HMAC-SHA1 of data under key. */
    public static byte[] encrypt(String data, String key) {
        try {
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            // HMAC pads a short key with zero bytes, so the empty key is the same key as one zero
            // byte; SecretKeySpec refuses an empty array.
            if (keyBytes.length == 0) {
                keyBytes = new byte[1];
            }
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(keyBytes, "HmacSHA1"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            // A missing HmacSHA1 algorithm or a refused key is a platform fault, so it is rethrown
            // unchecked and callers need no checked catch.
            throw new IllegalStateException(e);
        }
    }

    public static byte[] hmac(String data, String key) {
        return encrypt(data, key);
    }

    /** The Base64 of the HMAC-SHA1 of data under key. */
    public static String sign(String key, String data) {
        // Takes the key first, the reverse of encrypt. Base64 output is pure ASCII, so decoding it
        // as US-ASCII loses nothing.
        return new String(Base64Util.encode(encrypt(data, key)), StandardCharsets.US_ASCII);
    }
}
