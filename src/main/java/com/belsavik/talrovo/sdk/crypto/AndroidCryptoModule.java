package com.belsavik.talrovo.sdk.crypto;

import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Registers the keys and AES ciphers of the encrypted file and memory storages that {@code AndroidPlatformModule2}
 * builds, so it must be added before that module.
 */
public class AndroidCryptoModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // One KeyStorageAES instance is shared by the locator and the SecretKeyProvider, so both
        // use the same lazily opened Keystore and the same lock.
        final KeyStorageAES keyStorage = new KeyStorageAES();
        serviceLocator.addService(keyStorage);
        serviceLocator.addService(new SecretKeyProvider(keyStorage));
        serviceLocator.addService(new InitVectorGenerator());
        serviceLocator.addService(new AESBytesEncryptor.Factory());
        serviceLocator.addService(new AESBytesDecryptor.Factory());
    }
}
