package com.belsavik.talrovo.sdk.crypto;

import android.security.keystore.KeyProperties;
import android.security.keystore.KeyProtection;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Keeps the SDK's AES keys in the Android Keystore, so that the key material stays out of the app's memory and
 * files. The keys are for AES-GCM with an initialisation vector the SDK generates ({@link InitVectorGenerator}).
 * The Keystore is opened on first use; where the platform has none, every call fails with a
 * {@link CryptoException}.
 */
public class KeyStorageAES {

    /**
     * The JCA provider and keystore type name of the Android Keystore.
     */
    static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    private static final String AES = "AES";
    /**
     * 256-bit AES keys.
     */
    private static final int KEY_SIZE_BITS = 256;

    /**
     * Null until the first successful getKeyStore call; it is accessed only from synchronized
     * methods.
     */
    @Nullable
    private KeyStore keyStore;

    /**
     * @return the key stored under the alias, or null if there is none.
     */
    @Nullable
    public synchronized SecretKey getKey(@Nonnull String alias) throws CryptoException {
        try {
            // Android Keystore entries have no password, so null is passed.
            return (SecretKey) getKeyStore().getKey(alias, null);
        } catch (GeneralSecurityException | IOException e) {
            throw new CryptoException(String.format("Failed reading key %s", alias), e);
        }
    }

    /**
     * Generates a new AES key and stores it under the alias, replacing any key stored there.
     *
     * @return the stored key.
     */
    @Nonnull
    public synchronized SecretKey createKey(@Nonnull String alias) throws CryptoException {
        try {
            // The key is generated by the default provider and then imported into the Keystore
            // with setEntry.
            final KeyGenerator keyGenerator = KeyGenerator.getInstance(AES);
            keyGenerator.init(KEY_SIZE_BITS);
            getKeyStore().setEntry(
                    alias,
                    new KeyStore.SecretKeyEntry(keyGenerator.generateKey()),
                    new KeyProtection.Builder(KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                            .setRandomizedEncryptionRequired(false)
                            .setUserAuthenticationRequired(false)
                            .build());
        } catch (GeneralSecurityException | IOException e) {
            throw new CryptoException(String.format("Failed creating key %s", alias), e);
        }
        // The key is read back so that the caller gets the Keystore's key handle. This call is
        // allowed because Java monitors are reentrant.
        final SecretKey key = getKey(alias);
        if (key == null) {
            // No cause exists here, so null is passed.
            throw new CryptoException(String.format("Key %s missing after it was created", alias), null);
        }
        return key;
    }

    @Nonnull
    private KeyStore getKeyStore() throws GeneralSecurityException, IOException {
        if (keyStore == null) {
            final KeyStore androidKeyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            // AndroidKeyStore takes no input stream. The field is set only after a successful
            // load, so a failed load leaves it null and the next call tries again.
            androidKeyStore.load(null);
            keyStore = androidKeyStore;
        }
        return keyStore;
    }
}
