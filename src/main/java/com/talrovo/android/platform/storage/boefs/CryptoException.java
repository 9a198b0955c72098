package com.talrovo.android.platform.storage.boefs;

/**
 * Thrown when a name cannot be obfuscated or data cannot be hashed.
 */
class CryptoException extends Exception {

    /**
     * Keeps the underlying exception as the cause, so a report shows what failed.
     */
    CryptoException(String message, Throwable cause) {
        super(message, cause);
    }
}
