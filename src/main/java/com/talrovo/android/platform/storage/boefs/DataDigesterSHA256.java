/*
 * Hashes byte arrays with SHA-256 through one MessageDigest per instance, which the nested Factory
 * obtains and wraps.
 */
package com.talrovo.android.platform.storage.boefs;

import androidx.annotation.NonNull;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 hashing of byte arrays.
 */
class DataDigesterSHA256 {
    private static final String SHA_256 = "SHA-256";

    private final MessageDigest messageDigest;

    private DataDigesterSHA256(@NonNull MessageDigest messageDigest) {
        this.messageDigest = messageDigest;
    }

    @NonNull
    synchronized byte[] hash(@NonNull byte[] data) {
        return messageDigest.digest(data);
    }

    /**
     * Creates {@link DataDigesterSHA256}s.
     */
    static class Factory {

        @NonNull
        DataDigesterSHA256 create() throws CryptoException {
            try {
                return new DataDigesterSHA256(MessageDigest.getInstance(SHA_256));
            } catch (NoSuchAlgorithmException ex) {
                // Callers see only CryptoException, with the lookup failure as its cause.
                throw new CryptoException("SHA-256 is not available", ex);
            }
        }
    }
}
