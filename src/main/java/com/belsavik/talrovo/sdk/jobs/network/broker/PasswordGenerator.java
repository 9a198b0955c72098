/*
 * Turns 32 bytes from the platform's secure random generator into a 64-character lowercase hex
 * string, high half of each byte first.
 */
package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.platform.crypto.PlatformSecureRandomDataGenerator;

import javax.annotation.Nonnull;

/**
 * Generates the password a device installs itself with at the broker: 32 secure random bytes, hex-encoded.
 */
public class PasswordGenerator {

    private static final int PASSWORD_BYTE_COUNT = 32;
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    @Nonnull
    private final PlatformSecureRandomDataGenerator secureRandomDataGenerator;

    public PasswordGenerator(@Nonnull final PlatformSecureRandomDataGenerator secureRandomDataGenerator) {
        this.secureRandomDataGenerator = secureRandomDataGenerator;
    }

    @Nonnull
    public String generatePassword() {
        final byte[] bytes = secureRandomDataGenerator.generateSecureRandomBytes(PASSWORD_BYTE_COUNT);
        final StringBuilder password = new StringBuilder(bytes.length * 2);
        for (final byte b : bytes) {
            // Masking with 0xF cancels the sign extension of negative bytes. For example, byte
            // 0xFA (-6) shifts to -1, which masks to 15 and gives "f", and its low half gives "a",
            // so the pair is "fa".
            password.append(HEX_DIGITS[(b >> 4) & 0xF]).append(HEX_DIGITS[b & 0xF]);
        }
        return password.toString();
    }
}
