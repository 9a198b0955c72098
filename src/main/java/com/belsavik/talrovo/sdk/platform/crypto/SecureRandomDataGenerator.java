/*
 * Fills a new array of the requested length from one SecureRandom instance created with the
 * generator and reused on every call.
 */
package com.belsavik.talrovo.sdk.platform.crypto;

import java.security.SecureRandom;

public class SecureRandomDataGenerator implements PlatformSecureRandomDataGenerator {
    private final SecureRandom secureRandom = new SecureRandom();

    @Override
    public byte[] generateSecureRandomBytes(int numBytes) {
        // A negative numBytes makes this allocation throw, while zero yields an empty array.
        byte[] randomBytes = new byte[numBytes];
        secureRandom.nextBytes(randomBytes);
        return randomBytes;
    }
}
