package com.belsavik.talrovo.sdk.crypto;

/**
 * Thrown when a key cannot be read or created, or data cannot be hashed, encrypted or decrypted.
 */
public class CryptoException extends Exception {

    /**
     * The cause may be null, as in KeyStorageAES.createKey.
     */
    public CryptoException(String message, Throwable cause) {
        super(message, cause);
    }
}
