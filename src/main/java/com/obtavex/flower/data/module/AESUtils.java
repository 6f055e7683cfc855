/*
 * Encrypts and decrypts strings with a key string. encrypt hashes the key into an AES key, draws a
 * fresh random IV on each call, and returns Base64 of the IV followed by the cipher text and tag.
 * decrypt splits that same layout apart again. Both methods turn every exception into null, so
 * callers must test for null rather than catch.
 */
package com.obtavex.flower.data.module;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256 (key = SHA-256 of the key string) in GCM mode with a random 12-byte IV put before the
 * cipher text, Base64 without line breaks. GCM checks the data, so a wrong key or garbage always
 * fails to decrypt.
 */
public class AESUtils {
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    /**
     * GCM takes a 12-byte IV directly. decrypt reads exactly this many leading bytes as the IV, so
     * changing this value makes all stored data unreadable.
     */
    private static final int IV_LENGTH = 12;

    /** 加密，失败返回null **/
    public static String encrypt(String key, String text) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new GCMParameterSpec(128, iv));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // The output is 12 + text length + 16 tag bytes. For example, 5 bytes of text give 33
            // bytes, which is 44 Base64 characters.
            byte[] data = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, data, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, data, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /** 解密，空串、无效数据或密钥不对返回null **/
    public static String decrypt(String key, String data) {
        try {
            byte[] bytes = Base64.decode(data, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // Data shorter than IV_LENGTH bytes, such as an empty string, makes this constructor
            // throw, and the catch turns that into null.
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new GCMParameterSpec(128, bytes, 0, IV_LENGTH));
            byte[] decrypted = cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static SecretKeySpec secretKey(String key) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(hash, "AES");
    }
}
