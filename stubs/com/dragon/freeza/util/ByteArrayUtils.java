// Stand-in for the base library com.dragon.freeza (not served): ByteArrayUtils, MD5 digests as
// lower-case hex (passwords, tokens, file names, keys).
package com.dragon.freeza.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ByteArrayUtils {
    public static String digest(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String md5(String text) {
        return digest(text.getBytes(Charset.forName("UTF-8")));
    }

    public static String encode(String text) {
        return md5(text);
    }

    public static String hashString(String text) {
        return md5(text);
    }

    public static String toFileName(String text) {
        return md5(text);
    }
}
