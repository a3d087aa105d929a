package com.velletix.android.device.sdk.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptor {

    /**
     * AES/ECB/PKCS5Padding with the 16-byte key, UTF-8 text in, Base64 (no line breaks) out; the
     * receiving side decrypts the same way.
     */
    public static String encrypt(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key must be 16, 24 or 32 bytes once UTF-8 encoded, or init throws
        // InvalidKeyException to the caller.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        // PKCS5 padding always adds 1 to 16 bytes, so 20 bytes of text encrypt to 32 and 16 bytes
        // to 32.
        byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
