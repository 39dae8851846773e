/*
 * Checks that HmacSha1Util.hmacSha1Hex returns a fixed lowercase hex digest for a known message
 * and key.
 */
package com.cloud.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HmacSha1UtilTest {
    @Test
    public void signsAsRfc2202() {
        assertEquals("effcdf6ae5eb2fa2d27416d5f184df9c259a7c79",
                HmacSha1Util.hmacSha1Hex("what do ya want for nothing?", "Jefe"));
    }
}
