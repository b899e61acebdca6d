/*
 * Both public methods build a fresh Cipher through getCipher on every call, so nothing is kept
 * between calls. Only the first 32 UTF-8 bytes of a key count, so two keys that differ only beyond
 * them encode and decode alike.
 */
package com.ixrotec.dcsapi.core;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256/CBC/PKCS5Padding text cipher. The key's UTF-8 bytes, zero-padded or cut to 32 bytes, are the
 * AES key (the callers' keys have 15 to 32 characters), its first 16 bytes the IV; cipher text is Base64
 * without line breaks.
 */
public class AES256Cipher {

    public static String AES_Encode(String str, String key) throws UnsupportedEncodingException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        // PKCS5 padding always adds 1 to 16 bytes: a 5-byte text gives 16 bytes (24 Base64
        // characters), and a 16-byte text gives 32 bytes (44 characters).
        byte[] encrypted = getCipher(Cipher.ENCRYPT_MODE, key).doFinal(str.getBytes("UTF-8"));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String AES_Decode(String str, String key) throws UnsupportedEncodingException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        byte[] decrypted = getCipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(str, Base64.DEFAULT));
        return new String(decrypted, "UTF-8");
    }

    private static Cipher getCipher(int mode, String key) throws UnsupportedEncodingException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException {
        // Arrays.copyOf fills with zero bytes or cuts: "abc" becomes 3 bytes plus 29 zeros. The
        // limit counts bytes, not characters, and a non-ASCII character takes two or more bytes.
        byte[] keyData = Arrays.copyOf(key.getBytes("UTF-8"), 32);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyData, "AES"), new IvParameterSpec(keyData, 0, 16));
        return cipher;
    }
}
