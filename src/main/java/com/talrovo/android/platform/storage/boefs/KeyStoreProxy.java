/*
 * Wraps a java.security.KeyStore so callers can read, store and remove secret keys by alias, with
 * every exception from the key store passed straight to the caller. Secret keys are stored with
 * one fixed protection setting, built by getSecretKeyProtectionParameter.
 */
package com.talrovo.android.platform.storage.boefs;

import android.security.keystore.KeyProperties;
import android.security.keystore.KeyProtection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.Key;
import java.security.KeyStore;

import javax.crypto.SecretKey;

class KeyStoreProxy {
    private final KeyStore keyStore;

    KeyStoreProxy(KeyStore keyStore) {
        this.keyStore = keyStore;
    }

    @Nullable
    Key getKey(@NonNull String alias) throws Exception {
        try {
            // No password is passed, and the result is null when no key exists under the alias, as
            // KeyStore.getKey specifies.
            return keyStore.getKey(alias, null);
        } catch (Exception ex) {
            throw ex;
        }
    }

    KeyStore.Entry getEntry(@NonNull String alias) throws Exception {
        try {
            return keyStore.getEntry(alias, null /* password */);
        }
        catch (Exception ex) {
            throw ex;
        }
    }

    void setEntry(@NonNull String alias, @NonNull SecretKey storageKey) throws Exception {
        try {
            final KeyStore.SecretKeyEntry entry = new KeyStore.SecretKeyEntry(storageKey);
            final KeyStore.ProtectionParameter protectionParameter = getSecretKeyProtectionParameter();
            // Any entry already stored under the same alias is replaced.
            keyStore.setEntry(alias, entry, protectionParameter);
        }
        catch (Exception ex) {
            throw ex;
        }
    }

    void deleteEntry(@NonNull String alias) throws Exception {
        try {
            keyStore.deleteEntry(alias);
        }
        catch (Exception ex) {
            throw ex;
        }
    }

    @NonNull
    private KeyStore.ProtectionParameter getSecretKeyProtectionParameter() {

        // Limits the stored key to encryption and decryption with CBC blocks and PKCS7 padding.
        // Randomized encryption is not enforced, so callers may pass their own IV, and the key can
        // be used without user authentication.
        return new KeyProtection.Builder(KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .setRandomizedEncryptionRequired(false)
                .setUserAuthenticationRequired(false)
                .build();
    }
}
