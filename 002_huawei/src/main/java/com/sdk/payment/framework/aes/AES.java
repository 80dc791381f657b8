/*
 * Turns strings into AES cipher bytes and back. aes128encrypt and aes128decryptString are a raw
 * ECB pair. aesCBCencrypt and aesCBCdecryptString exchange one hex string that carries its own
 * random IV in its first 32 hex digits. All four build the key through keySpec, so text encrypted
 * under one key string decrypts only under that same string. bytesToHex and hexToByte are the
 * shared lowercase hex codec, used by the CBC pair and by callers that keep ECB output as text.
 */
package com.sdk.payment.framework.aes;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 with the key's UTF-8 bytes (16 of them): ECB for the packed configs and the SDK hash,
 * CBC (random IV ahead of the cipher text, all as hex) for stored secrets.
 */
public class AES {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String HEX = "0123456789abcdef";

    /**
     * The key bytes are the string's UTF-8 bytes as they are; Cipher.init rejects, with an
     * exception, any length AES does not accept.
     */
    private static SecretKeySpec keySpec(String key) {
        return new SecretKeySpec(key.getBytes(UTF8), "AES");
    }

    public static byte[] aes128encrypt(String plain, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
        // PKCS5 padding always adds 1 to 16 bytes, so a 5-byte input gives 16 bytes and a 16-byte
        // input gives 32.
        return cipher.doFinal(plain.getBytes(UTF8));
    }

    public static String aes128decryptString(byte[] data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
        return new String(cipher.doFinal(data), UTF8);
    }

    /**
     * Returns hex of IV + cipher text, or null when it cannot encrypt.
     */
    public static String aesCBCencrypt(String plain, String key) {
        try {
            byte[] iv = new byte[16];
            // A fresh IV on every call makes two encryptions of the same text differ; e.g. a
            // 3-byte plain text gives 16 IV plus 16 body bytes, which is 32 bytes or 64 hex
            // digits.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain.getBytes(UTF8));
            byte[] out = Arrays.copyOf(iv, iv.length + body.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return bytesToHex(out);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reverses aesCBCencrypt; null when the text is not such a cipher for this key.
     */
    public static String aesCBCdecryptString(String hexCipher, String key) {
        try {
            byte[] data = hexToByte(hexCipher);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Input shorter than 16 bytes makes the IV spec throw, and the catch turns that into
            // null.
            cipher.init(Cipher.DECRYPT_MODE, keySpec(key), new IvParameterSpec(data, 0, 16));
            return new String(cipher.doFinal(data, 16, data.length - 16), UTF8);
        } catch (Exception e) {
            return null;
        }
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // (b >> 4) sign-extends a negative byte and the mask keeps only the nibble: b = -1
            // gives 15 and 15, so "ff".
            sb.append(HEX.charAt((b >> 4) & 0xf)).append(HEX.charAt(b & 0xf));
        }
        return sb.toString();
    }

    public static byte[] hexToByte(String hex) {
        // An odd trailing character is dropped by the integer division; a pair that is not hex
        // makes parseInt throw.
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // parseInt yields 0..255 and the cast wraps it, so "ff" becomes -1.
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
