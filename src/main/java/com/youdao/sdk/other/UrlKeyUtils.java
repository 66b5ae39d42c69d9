/*
 * Turns a URL into a fixed-length lowercase hex key by hashing its UTF-8 bytes with MD5, so one
 * URL always gives the same key.
 */
package com.youdao.sdk.other;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class UrlKeyUtils {
    /** The URL's MD5 as 32 hex digits, a key fit for file names. */
    public static String getKey(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // For a Byte argument %x prints the unsigned value, so -1 becomes "ff", and the
                // zero padding keeps 5 as "05".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is an algorithm every Java platform must provide, so this checked failure is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
