package com.belsavik.talrovo.sdk.crypto;

import java.security.SecureRandom;

import javax.annotation.Nonnull;

/**
 * Generates a fresh random initialisation vector for each AES-GCM encryption.
 */
public class InitVectorGenerator {

    /**
     * The IV length recommended for GCM (NIST SP 800-38D).
     */
    public static final int IV_LENGTH = 12;

    @Nonnull
    private final SecureRandom secureRandom = new SecureRandom();

    @Nonnull
    public byte[] generate() {
        // 12 bytes is 96 bits, a length that GCM uses directly without hashing it first.
        final byte[] iv = new byte[IV_LENGTH];
        secureRandom.nextBytes(iv);
        return iv;
    }
}
