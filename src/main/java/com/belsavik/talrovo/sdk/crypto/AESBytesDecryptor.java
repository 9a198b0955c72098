package com.belsavik.talrovo.sdk.crypto;

import java.security.GeneralSecurityException;

import javax.annotation.Nonnull;
import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Decrypts what {@link AESBytesEncryptor} encrypted, and refuses cipher text whose authentication tag does not
 * match (changed data, or another key or initialisation vector).
 */
public class AESBytesDecryptor {

    /**
     * The Cipher holds state and is initialised for one key and IV, so one instance must not be
     * used from several threads at once.
     */
    @Nonnull
    private final Cipher cipher;

    /**
     * Private, so instances come only from the Factory.
     */
    private AESBytesDecryptor(@Nonnull Cipher cipher) {
        this.cipher = cipher;
    }

    /**
     * @param encryptedData the cipher text followed by the authentication tag.
     * @return the plain data.
     * @throws CryptoException if the data cannot be decrypted or fails the authentication check.
     */
    @Nonnull
    public byte[] decrypt(@Nonnull byte[] encryptedData) throws CryptoException {
        try {
            // In GCM the tag is checked before any plain data is returned. A mismatch, or input
            // shorter than the 16-byte tag, throws a GeneralSecurityException, which is wrapped
            // below.
            return cipher.doFinal(encryptedData);
        } catch (GeneralSecurityException e) {
            throw new CryptoException("Failed decrypting data", e);
        }
    }

    /**
     * Creates an {@link AESBytesDecryptor} for one decryption with the given key and initialisation vector.
     */
    public static class Factory {

        @Nonnull
        public AESBytesDecryptor create(@Nonnull SecretKey secretKey, @Nonnull byte[] initVector) throws CryptoException {
            try {
                // The transformation, tag length and IV must match those used to encrypt. The IV
                // is not part of encryptedData, so the caller has to keep it alongside.
                final Cipher cipher = Cipher.getInstance(AESBytesEncryptor.TRANSFORMATION);
                cipher.init(Cipher.DECRYPT_MODE, secretKey,
                        new GCMParameterSpec(AESBytesEncryptor.TAG_LENGTH_BITS, initVector));
                return new AESBytesDecryptor(cipher);
            } catch (GeneralSecurityException e) {
                throw new CryptoException("Failed creating the decryptor", e);
            }
        }
    }
}
