/*
 * Decrypts Base64-encoded AES ciphertext into a string. decrypt hashes the given passphrase into a
 * key through deriveKey, decodes the Base64 text, and runs the bytes through a cipher named by the
 * algorithm field.
 */
package com.lorderia.iplliveline.livescore;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {
    public static String passphrase = "AES_PASSPHRASE_PLACEHOLDER";
    /**
     * A bare "AES" leaves the mode and padding to the provider default, so the encrypting side
     * must use the same ones.
     */
    public static String algorithm = "AES";

    /**
     * Uses its passphrase parameter, which shadows the static field of the same name.
     */
    public static String decrypt(String encrypted, String passphrase)
            throws UnsupportedEncodingException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {
        SecretKeySpec key = deriveKey(passphrase);

        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.DECRYPT_MODE, key);

        return new String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)));
    }

    // The AES key is the SHA-256 digest of the UTF-8 passphrase.
    public static SecretKeySpec deriveKey(String passphrase)
            throws UnsupportedEncodingException, NoSuchAlgorithmException {

        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] bytes = passphrase.getBytes("UTF-8");
        digest.update(bytes, 0, bytes.length);
        // SHA-256 always yields 32 bytes, so the key is a 256-bit AES key whatever the passphrase
        // length.
        byte[] key = digest.digest();

        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        return secretKeySpec;
    }
}
