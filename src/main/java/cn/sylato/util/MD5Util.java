/*
 * Computes MD5 digests of strings and files and writes them as lower-case hex. Each call gets its
 * own MessageDigest from md5, so no digest state is shared. toHex turns the 16 digest bytes into
 * 32 characters.
 */
package cn.sylato.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 as 32 lower-case hex digits.
 */
public class MD5Util {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private static String toHex(byte[] digest) {
        char[] out = new char[digest.length * 2];
        for (int i = 0; i < digest.length; i++) {
            // High nibble first. Example: byte 0xAB is -85 in Java; >> 4 gives -6, and & 0xf turns
            // that into 10, which is 'a'. The low nibble then gives 'b'.
            out[i * 2] = HEX[(digest[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[digest[i] & 0xf];
        }
        return new String(out);
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this only rewraps the checked exception as
            // an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    public static String string2MD5(String str) {
        // The text is hashed as its UTF-8 bytes.
        return toHex(md5().digest(str.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * The digest of a file's content, or "" when it cannot be read.
     */
    public static String getFileMD5String(File file) {
        MessageDigest digest = md5();
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // Read in 8 KB chunks, so a large file is never held in memory whole.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            return toHex(digest.digest());
        } catch (IOException e) {
            e.printStackTrace();
            // A missing file also lands here, because FileNotFoundException is an IOException.
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
