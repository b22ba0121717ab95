package com.config.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encodes text for sending: the UTF-8 bytes as Base64 on one line.
 */
public class EncryptData {

    public static String encode(String data) {
        return Base64.encodeToString(data.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
