package com.belsavik.talrovo.sdk.platform.crypto;

/**
 * A source of UUID to SDK.
 */
public interface PlatformUUIDGenerator {
    /**
     * Generates a {@link java.util.UUID} based on an API providing random data and provides return string representation.
     */
    String generateUUID();
}
