/*
 * Returns Base64 text of the given bytes using Android's Base64 with NO_WRAP, so the output holds
 * no line breaks.
 */
package com.bravivik.format;

import android.util.Base64;

/**
 * Base64 text of bytes on one line, fit for an HTTP header.
 */
public class Base64Encoder {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
