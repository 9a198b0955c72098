package com.belsavik.talrovo.sdk.crypto;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.crypto.SecretKey;

/**
 * Provides the master key the encrypted file storage encrypts every file with. The key lives in the Android
 * Keystore ({@link KeyStorageAES}) and is created the first time it is needed.
 */
public class SecretKeyProvider {

    /**
     * Changing the alias makes the provider create a new key, and files encrypted under the old
     * key can no longer be decrypted.
     */
    private static final String MASTER_KEY_ALIAS = "com.belsavik.talrovo.sdk.file_storage_master_key";

    @Nonnull
    private final KeyStorageAES keyStorage;
    @Nullable
    private SecretKey masterKey;

    public SecretKeyProvider(@Nonnull KeyStorageAES keyStorage) {
        this.keyStorage = keyStorage;
    }

    @Nonnull
    public synchronized SecretKey getSecretKey() throws CryptoException {
        // The key is cached only after it is obtained. A thrown CryptoException leaves the field
        // null, so the next call tries again.
        if (masterKey == null) {
            final SecretKey storedKey = keyStorage.getKey(MASTER_KEY_ALIAS);
            // Being synchronized, two first calls on this provider cannot both create a key;
            // createKey would otherwise replace the one already stored.
            masterKey = storedKey != null ? storedKey : keyStorage.createKey(MASTER_KEY_ALIAS);
        }
        return masterKey;
    }
}
