package com.bravivik.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {
    /**
     * Returns the SHA-512 digest of the given strings as a hex string
     * @param values strings to digest
     * @return String - Sha512 Hash
     */
    public static String sha512Hex(String[] values) throws NoSuchAlgorithmException {

        return digestHex(values, "SHA-512");
    }


    /**
     * The strings are fed in order as one input, so {"ab", "c"} and {"abc"} digest the same. An
     * empty array digests empty input, and a null element throws. An algorithm name the platform
     * lacks throws NoSuchAlgorithmException.
     */
    public static String digestHex(String[] values, String algorithm) throws NoSuchAlgorithmException {

        MessageDigest md = MessageDigest.getInstance(algorithm);
        md.reset();
        for (int i = 0; i < values.length; i++) {
            md.update(values[i].getBytes());
        }
        byte[] digest = md.digest();
        //convert entries to hex
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            hex.append(String.format("%02x", 0xFF & digest[i]));
        }
        return hex.toString();
    }
}
