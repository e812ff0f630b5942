package com.lorlenor.o2o.android.wxpay;

import java.security.MessageDigest;

public class MD5 {

    /**
     * Lowercase hex of the MD5 of the bytes (32 chars), or null when MD5 is not available.
     */
    public static String getMessageDigest(byte[] buffer) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            byte[] md = MessageDigest.getInstance("MD5").digest(buffer);
            char[] str = new char[md.length * 2];
            int k = 0;
            for (byte b : md) {
                str[k++] = hexDigits[b >>> 4 & 0xf];
                str[k++] = hexDigits[b & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }
}
