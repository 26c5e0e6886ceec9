/*
 * Hashes a string's UTF-8 bytes with MD5 into a 32-character lowercase hex string.
 */
package com.selvanor.youkuang.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5
 */
public class Md5Utils {
    /**
     * UTF-8内容的MD5，小写十六进制
     */
    public static String toMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x on a byte prints negative values in unsigned two-digit form, e.g. -1 as
                // "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5, so this checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
