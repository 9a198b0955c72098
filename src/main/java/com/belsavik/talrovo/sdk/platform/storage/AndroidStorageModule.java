package com.belsavik.talrovo.sdk.platform.storage;

import android.content.Context;

import com.belsavik.talrovo.sdk.crypto.StringObfuscator;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.platform.PlatformModule1;
import com.belsavik.talrovo.sdk.platform.info.AndroidDeviceIdSupplier;
import com.belsavik.talrovo.sdk.platform.log.AndroidLog;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import java.io.File;

import javax.annotation.Nonnull;

/**
 * Registers the file storages that {@code AndroidPlatformModule2} builds its platform storages on: the
 * {@link SimpleFileStorage} of plain files, the {@link BrandedFileStorage} of the encrypted files (under the Talrovo
 * directory, with names obfuscated with the device id) and the {@link FileStorageMigrationExecutor} both wait on.
 * It must be added after {@code PlatformModule1} and {@code AndroidInfoModule}, and before
 * {@code AndroidPlatformModule2}.
 */
public class AndroidStorageModule implements Module {

    @Nonnull
    private final Context applicationContext;
    @Nonnull
    private final SdkConfiguration sdkConfiguration;

    public AndroidStorageModule(@Nonnull Context applicationContext, @Nonnull SdkConfiguration sdkConfiguration) {
        this.applicationContext = applicationContext;
        this.sdkConfiguration = sdkConfiguration;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // The path must already be registered by PlatformModule1, hence the required module order.
        final String pathToTalrovoDirectory =
                serviceLocator.get(String.class, PlatformModule1.PATH_TO_TALROVO_DIRECTORY);

        // It is given both the app's files folder and the Talrovo directory, and is registered so
        // other modules can get it too.
        final FileStorageMigrationExecutor fileStorageMigrationExecutor = new FileStorageMigrationExecutor(
                applicationContext.getFilesDir(),
                new File(pathToTalrovoDirectory),
                new AndroidLog());
        serviceLocator.addService(fileStorageMigrationExecutor);

        // The same migration executor instance goes to the storage, which waits on it.
        final SimpleFileStorage simpleFileStorage =
                new SimpleFileStorage(new FullyAtomicFile.Factory(), fileStorageMigrationExecutor);
        serviceLocator.addService(simpleFileStorage);

        // The device id comes from AndroidInfoModule. Stored file names depend on it, so a
        // different id would not find files saved under the old names.
        final StringObfuscator stringObfuscator =
                new StringObfuscator(serviceLocator.get(AndroidDeviceIdSupplier.class).get());
        // Both encrypted and plain files sit on the one SimpleFileStorage. The brand id keeps each
        // brand's files apart.
        serviceLocator.addService(new BrandedFileStorage(
                new ObfuscatedFileStorage(simpleFileStorage, stringObfuscator, pathToTalrovoDirectory),
                sdkConfiguration.getBrandId()));
    }
}
