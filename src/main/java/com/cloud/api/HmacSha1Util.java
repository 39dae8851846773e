/*
 * Computes an HMAC-SHA1 of a string and returns it as lowercase hexadecimal, 40 characters for the
 * 20-byte digest. The key's bytes use the platform default charset, while the value is encoded as
 * UTF-8. Any of the three caught failures prints its message to standard error and returns null.
 */
package com.cloud.api;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

public final class HmacSha1Util {
    public static String hmacSha1Hex(String value, String key) {
        String result;
        try {
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            result = String.valueOf(Hex.encodeHex(mac.doFinal(value.getBytes("utf-8"))));
        } catch (NoSuchAlgorithmException e) {
            System.err.println(e.getMessage());
            result = null;
        } catch (InvalidKeyException e) {
            System.err.println(e.getMessage());
            result = null;
        } catch (UnsupportedEncodingException e) {
            System.err.println(e.getMessage());
            result = null;
        }
        if (result != null)
            return result;
        return null;
    }


}
