package com.belsavik.talrovo.sdk.crypto;

import java.security.GeneralSecurityException;

import javax.annotation.Nonnull;
import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Encrypts bytes with AES in GCM mode, so that the cipher text carries an authentication tag and any change to it
 * is detected on decryption ({@link AESBytesDecryptor}).
 */
public class AESBytesEncryptor {

    /**
     * Shared with AESBytesDecryptor. Changing it or the tag length makes data encrypted before
     * unreadable.
     */
    static final String TRANSFORMATION = "AES/GCM/NoPadding";
    /**
     * A 16-byte tag is appended to every output, so 100 bytes of data encrypt to 116 bytes.
     */
    static final int TAG_LENGTH_BITS = 128;

    @Nonnull
    private final Cipher cipher;

    private AESBytesEncryptor(@Nonnull Cipher cipher) {
        this.cipher = cipher;
    }

    /**
     * @return the cipher text followed by the authentication tag.
     */
    @Nonnull
    public byte[] encrypt(@Nonnull byte[] data) throws CryptoException {
        try {
            // In GCM the same key and IV must never encrypt two messages, so each instance is
            // meant for a single call.
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new CryptoException("Failed encrypting data", e);
        }
    }

    /**
     * Creates an {@link AESBytesEncryptor} for one encryption with the given key and initialisation vector.
     */
    public static class Factory {

        @Nonnull
        public AESBytesEncryptor create(@Nonnull SecretKey secretKey, @Nonnull byte[] initVector) throws CryptoException {
            try {
                final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                // initVector must be fresh for every encryption; InitVectorGenerator provides one.
                cipher.init(Cipher.ENCRYPT_MODE, secretKey, new GCMParameterSpec(TAG_LENGTH_BITS, initVector));
                return new AESBytesEncryptor(cipher);
            } catch (GeneralSecurityException e) {
                throw new CryptoException("Failed creating the encryptor", e);
            }
        }
    }
}
