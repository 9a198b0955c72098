package com.belsavik.talrovo.sdk.platform.storage;

import javax.annotation.Nonnull;

/**
 * This interface allows SDK users to implement credential storage for their platform.
 * It is important that the storage solution is as secure as possible and at least meets the following criteria:
 * - Is not accessible by another app
 */
public interface PlatformCredentialStorage {

    /**
     * Retrieves the value stored for the key from secure storage.
     *
     * @param key - Key for credential
     * @return Result
     */
    @Nonnull
    Result<String> getValueForKey(@Nonnull String key);

    /**
     * Saves the value in secure storage.
     */
    @Nonnull
    Result<Void> saveValueForKey(@Nonnull String key, @Nonnull String value);

    /**
     * Deletes the value from secure storage.
     */
    @Nonnull
    Result<Void> deleteKey(@Nonnull String key);
}
