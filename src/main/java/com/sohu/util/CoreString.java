/*
 * Computes MD5 digests and writes them as lowercase hex, two characters per byte, 32 in all.
 * getFileMd5 streams the file in 8 KB chunks. getFileMD5 returns null on an IOException, while
 * getFileDigest passes it on unchanged.
 */
package com.sohu.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests of strings and files as lowercase hex. */
public class CoreString {

    public static String getMD5(String text) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        try {
            return toHex(md.digest(text.getBytes("UTF-8")));
        } catch (java.io.UnsupportedEncodingException e) {
            // Fallback to the platform default charset, which can differ from UTF-8 for non-ASCII
            // text.
            return toHex(md.digest(text.getBytes()));
        }
    }

    public static String getFileMd5(File file) throws NoSuchAlgorithmException, IOException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            // Stops when read returns 0 or -1.
            for (int n; (n = in.read(buf)) > 0; ) {
                md.update(buf, 0, n);
            }
            return toHex(md.digest());
        } finally {
            // The stream is closed on success and on failure.
            StreamUtil.closeStream(in);
        }
    }

    /** The file's MD5, or null when it cannot be read. */
    public static String getFileMD5(File file) throws NoSuchAlgorithmException {
        try {
            return getFileMd5(file);
        } catch (IOException e) {
            return null;
        }
    }

    public static String getFileDigest(File file) throws NoSuchAlgorithmException, IOException {
        return getFileMd5(file);
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // High nibble first. Masking with 0xf drops sign extension, so byte 0xA3 gives "a3".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
