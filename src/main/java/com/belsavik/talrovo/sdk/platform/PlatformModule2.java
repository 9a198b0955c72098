/*
 * Second platform module: a template that obtains twelve platform services from subclass getters
 * and registers each in the service locator. Every getter runs before the first registration, so
 * while getters run the locator holds none of this module's services unless an earlier run added
 * them; implementations share such services through their own fields instead. Each service is then
 * registered twice, once keyed by its platform interface and once through the single-argument
 * overload.
 */
package com.belsavik.talrovo.sdk.platform;

import androidx.annotation.NonNull;

import com.belsavik.talrovo.sdk.platform.crypto.PlatformSecureRandomDataGenerator;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.talrovo.sdk.platform.geolocation.PlatformGeolocationService;
import com.belsavik.talrovo.sdk.platform.info.PlatformInfo;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.talrovo.sdk.platform.log.PlatformLog;
import com.belsavik.talrovo.sdk.platform.network.PlatformHttpClient;
import com.belsavik.talrovo.sdk.platform.storage.PlatformCredentialStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedMemoryStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformPlainFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformZipUtils;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

public abstract class PlatformModule2 implements Module {

    @Override
    public void populateDependencies(@NonNull final ServiceLocator serviceLocator) {
        // All services are created first and registered afterwards.
        PlatformLog log = getPlatformLog(serviceLocator);
        // Each getter receives the locator so it can pull collaborators registered by earlier
        // modules, such as error converters and crypto factories.
        PlatformHttpClient httpClient = getPlatformHttpClient(serviceLocator);
        PlatformInfo platformInfo = getPlatformInfo(serviceLocator);
        // Requested before encrypted file storage; an implementation that caches the latter may
        // therefore first build it inside this call.
        PlatformCredentialStorage platformCredentialStorage =
                getPlatformCredentialStorage(serviceLocator);
        PlatformEncryptedFileStorage encryptedFileStorage =
                getPlatformEncryptedFileStorage(serviceLocator);
        PlatformJobExecutor jobExecutor =
                getJobExecutor(serviceLocator);
        PlatformEventsNotifier notifier = getPlatformEventsNotifier(serviceLocator);
        PlatformEncryptedMemoryStorage memoryStorage =
                getPlatformEncryptedMemoryStorage(serviceLocator);
        PlatformSecureRandomDataGenerator randomDataGenerator =
                getPlatformSecureRandomDataGenerator(serviceLocator);
        PlatformZipUtils zipUtils = getPlatformZipUtils(serviceLocator);
        PlatformPlainFileStorage plainFileStorage = getPlatformPlainFileStorage(serviceLocator);
        PlatformGeolocationService geolocationService =
                getPlatformGeolocationService(serviceLocator);

        // The first entry of each pair lets code ask for PlatformLog.class without knowing the
        // implementing class.
        serviceLocator.addService(log, PlatformLog.class);
        serviceLocator.addService(log);

        serviceLocator.addService(httpClient, PlatformHttpClient.class);
        serviceLocator.addService(httpClient);

        serviceLocator.addService(platformInfo, PlatformInfo.class);
        serviceLocator.addService(platformInfo);

        serviceLocator.addService(platformCredentialStorage, PlatformCredentialStorage.class);
        serviceLocator.addService(platformCredentialStorage);

        serviceLocator.addService(encryptedFileStorage, PlatformEncryptedFileStorage.class);
        serviceLocator.addService(encryptedFileStorage);

        serviceLocator.addService(jobExecutor, PlatformJobExecutor.class);
        serviceLocator.addService(jobExecutor);

        serviceLocator.addService(notifier, PlatformEventsNotifier.class);
        serviceLocator.addService(notifier);

        serviceLocator.addService(memoryStorage, PlatformEncryptedMemoryStorage.class);
        serviceLocator.addService(memoryStorage);

        serviceLocator.addService(randomDataGenerator, PlatformSecureRandomDataGenerator.class);
        serviceLocator.addService(randomDataGenerator);

        serviceLocator.addService(zipUtils, PlatformZipUtils.class);
        serviceLocator.addService(zipUtils);

        serviceLocator.addService(plainFileStorage, PlatformPlainFileStorage.class);
        serviceLocator.addService(plainFileStorage);

        // Registered last; since every service was built above, the order of these registrations
        // does not affect construction.
        serviceLocator.addService(geolocationService, PlatformGeolocationService.class);
        serviceLocator.addService(geolocationService);
    }

    /**
     * This class calls each getter once per populate run; whether it builds a fresh object each
     * time is left to the subclass.
     */
    @NonNull
    protected abstract PlatformLog getPlatformLog(@NonNull ServiceLocator serviceLocator);

    @NonNull
    protected abstract PlatformHttpClient getPlatformHttpClient(@NonNull ServiceLocator serviceLocator);

    @NonNull
    protected abstract PlatformInfo getPlatformInfo(@NonNull ServiceLocator serviceLocator);

    @NonNull
    protected abstract PlatformCredentialStorage getPlatformCredentialStorage(@NonNull ServiceLocator serviceLocator);

    @NonNull
    protected abstract PlatformEncryptedFileStorage getPlatformEncryptedFileStorage(@NonNull ServiceLocator serviceLocator);

    @NonNull
    protected abstract PlatformJobExecutor getJobExecutor(@NonNull ServiceLocator serviceLocator);

    @NonNull
    protected abstract PlatformEventsNotifier getPlatformEventsNotifier(@NonNull ServiceLocator serviceLocator);

    @NonNull
    protected abstract PlatformEncryptedMemoryStorage getPlatformEncryptedMemoryStorage
            (@NonNull ServiceLocator serviceLocator);

    protected abstract PlatformSecureRandomDataGenerator getPlatformSecureRandomDataGenerator(
            @NonNull ServiceLocator serviceLocator);

    @NonNull
    protected abstract PlatformZipUtils getPlatformZipUtils(@NonNull ServiceLocator serviceLocator);

    @NonNull
    protected abstract PlatformPlainFileStorage getPlatformPlainFileStorage(@NonNull ServiceLocator serviceLocator);

    @NonNull
    protected abstract PlatformGeolocationService getPlatformGeolocationService(
            @NonNull ServiceLocator serviceLocator);
}
