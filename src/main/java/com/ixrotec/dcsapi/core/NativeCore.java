/*
 * Keeps one AES key per instance: aes256Init sets it, encrypt and decrypt use it and aes256Done
 * clears it, so calls must come in that order on the same object. Each encrypt or decrypt builds
 * its own Cipher.
 */
package com.ixrotec.dcsapi.core;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Crypto helpers of the library. The AES-256 session (init, encrypt/decrypt, done) runs in Java:
 * AES/ECB/PKCS5Padding under the key given to aes256Init. Encrypt and decrypt return null when no
 * key is set or the cipher fails.
 */
public class NativeCore {
    private static final String TAG = "[NativeCore] ";

    private SecretKeySpec aesKey = null;

    // The vendor's diagnosis DB files are encrypted to hide their content; no decoder is written, so this always reports failure.
    public boolean decodeFileToFile(String encryptFilePath, String decryptFilePath, String key) {
        return false;
    }

    public void aes256Init(byte[] key) {
        // A null or empty key clears the key, like aes256Done. A length other than 16, 24 or 32
        // bytes is accepted here but fails in cipher.init, so encrypt and decrypt then return
        // null.
        aesKey = (key == null || key.length == 0) ? null : new SecretKeySpec(key, "AES");
    }

    public byte[] aes256Encrypt(byte[] data) {
        return aes256(Cipher.ENCRYPT_MODE, data);
    }

    public byte[] aes256Decrypt(byte[] data) {
        return aes256(Cipher.DECRYPT_MODE, data);
    }

    public void aes256Done() {
        aesKey = null;
    }

    private byte[] aes256(int mode, byte[] data) {
        if (aesKey == null || data == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, aesKey);
            // ECB pads to the next 16-byte multiple, so 20 bytes of input become 32.
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            LogHelper.getInstance().logError("seosh", TAG + "[aes256] " + e);
            return null;
        }
    }
}
