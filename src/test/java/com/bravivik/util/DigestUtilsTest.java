/*
 * Checks that sha512Hex hashes its string parts as one joined input, so {"ab", "c"} must give the
 * digest of "abc", written as 128 lowercase hex digits.
 */
package com.bravivik.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DigestUtilsTest {

    @Test
    public void sha512HexKeepsTheLeadingZeroOfEveryByte() throws Exception {
        // The standard SHA-512 test vector for "abc"; its byte 0x0a is written "0a".
        assertEquals("ddaf35a193617abacc417349ae20413112e6fa4e89a97ea20a9eeee64b55d39a"
                + "2192992a274fc1a836ba3c23a3feebbd454d4423643ce80e2a9ac94fa54ca49f",
                DigestUtils.sha512Hex(new String[] { "ab", "c" }));
    }
}
