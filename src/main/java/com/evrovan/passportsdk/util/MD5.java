/*
 * Hashes the bytes with the platform MD5 and formats them as hex, returning "" if the algorithm
 * can't be obtained.
 */
package com.evrovan.passportsdk.util;

import java.security.MessageDigest;

/**
 * MD5 digest as lower-case hex.
 */
public class MD5 {

    public static String hexdigest(byte[] data) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                // Masking maps each byte to 0..255 so it prints as two hex digits, e.g. -1 gives
                // "ff"; 16 bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
