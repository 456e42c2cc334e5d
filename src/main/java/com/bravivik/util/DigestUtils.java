package com.bravivik.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {
    /**
     * Returns the SHA-512 digest of the given strings as a hex string
     * @param certArray strings to digest
     * @return String - Sha512 Hash
     */
    public static String sha512Hex(String[] certArray) throws NoSuchAlgorithmException {

        return digestHex(certArray, "SHA-512");
    }


    /**
     * The strings are fed in order as one input, so {"ab", "c"} and {"abc"} digest the same. An
     * empty array digests empty input, and a null element throws. An algorithm name the platform
     * lacks throws NoSuchAlgorithmException.
     */
    public static String digestHex(String[] certArray, String algorithm) throws NoSuchAlgorithmException {

        MessageDigest md = MessageDigest.getInstance(algorithm);
        md.reset();
        for (int i = 0; i < certArray.length; i++) {
            md.update(certArray[i].getBytes());
        }
        byte[] result = md.digest();
        //convert entries to hex
        StringBuffer rootSha512Hex = new StringBuffer();
        for (int i = 0; i < result.length; i++) {
            rootSha512Hex.append(String.format("%02x", 0xFF & result[i]));
        }
        return rootSha512Hex.toString();
    }
}
