/*
 * Builds the hex text by hand with String.format for each digest byte, and the 16-digit form is
 * cut out of the 32-digit one.
 */
package com.welvivia.xiashu.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string's UTF-8 bytes as lower-case hex: all 32 digits, or the middle 16.
 */
public class MD5Utils {
    public static String strToMd5By32(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // & 0xff turns the signed byte into 0–255, so each byte yields two digits; byte -1
                // becomes "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    public static String strToMd5By16(String str) {
        // Characters 8 to 23 of the 32, which are digest bytes 4 to 11.
        return strToMd5By32(str).substring(8, 24);
    }
}
