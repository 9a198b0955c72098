package com.belsavik.talrovo.sdk.platform.crypto;

/**
 * A source of secure random data to SDK.
 */
public interface PlatformSecureRandomDataGenerator {
    /**
     * Generates random data with {@code numBytes} bytes in length.
     */
    byte[] generateSecureRandomBytes(int numBytes);
}
