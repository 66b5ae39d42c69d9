/*
 * Encrypts a string's default-charset bytes, or raw bytes, with DES in CBC mode with PKCS5
 * padding, using the key string's bytes both as the key and as the IV.
 */
package com.youdao.sdk.other;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public abstract class DesUtil {

    public static byte[] encryptDes(String encryptKey, String encryptString)
            throws Exception {
        return encryptDes(encryptKey,encryptString.getBytes());
    }

    public static byte[] encryptDes(String encryptKey, byte[] encryptStringByte)
            throws Exception {
        try {
            // DESKeySpec takes the first eight key bytes and throws if fewer are given; the IV
            // below reuses those same eight bytes, so decryption must also use the key as the IV.
            DESKeySpec desKeySpec = new DESKeySpec(encryptKey.getBytes());
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = factory.generateSecret(desKeySpec);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(desKeySpec.getKey());
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
            return (cipher.doFinal(encryptStringByte));
        } catch (Exception e) {
            throw new Exception(e);
        }
    }
}
