/*
 * Converts strings to and from Base64 over UTF-8 bytes, and hashes them with MD5 as lowercase hex.
 * The Base64 methods return an empty string for null or empty input, and invalid Base64 also
 * decodes to an empty string instead of throwing.
 */
package com.albetia.hhbaseutils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 编码：接口字段的Base64，密码的MD5
 */
public class HHEncryptUtils {

    /**
     * Base64解码，空字符串或者不是Base64时返回空字符串
     */
    public static String decodeBase64(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public static String encodeBase64(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // NO_WRAP keeps the output on one line with no trailing newline, unlike DEFAULT.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * 32位小写的MD5
     */
    public static String encodeMD5_32(String text) {
        try {
            // text must not be null, because getBytes is called on it directly.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // The & 0xff turns a signed byte into 0-255, so negative bytes print as two hex
                // digits; for example, byte -1 gives ff. The 16 digest bytes give 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
