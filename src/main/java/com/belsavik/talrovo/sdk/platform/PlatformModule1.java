/*
 * First platform module: asks its subclass for a UUID generator, a time provider and the SDK
 * directory path, then registers them in the service locator in that order.
 */
package com.belsavik.talrovo.sdk.platform;

import androidx.annotation.NonNull;

import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

public abstract class PlatformModule1 implements Module {

    /**
     * Name under which the directory path String is registered; look it up with this name and
     * String.class together.
     */
    public static final String PATH_TO_TALROVO_DIRECTORY = "pathToTalrovoDirectory";

    @Override
    public void populateDependencies(@NonNull final ServiceLocator serviceLocator) {
        PlatformUUIDGenerator uuidGenerator = getPlatformUUIDGenerator();
        // Registered twice, keyed explicitly by the platform interface and again through the
        // single-argument overload, so both entries point at one object.
        serviceLocator.addService(uuidGenerator, PlatformUUIDGenerator.class);
        serviceLocator.addService(uuidGenerator);

        CurrentTimeProvider currentTimeProvider = getCurrentTimeProvider();
        serviceLocator.addService(currentTimeProvider, CurrentTimeProvider.class);
        serviceLocator.addService(currentTimeProvider);

        String pathToTalrovoDirectory = getPathToTalrovoDirectory();
        // Needs a name because its key type is the general String class.
        serviceLocator.addService(
                pathToTalrovoDirectory,
                String.class,
                PATH_TO_TALROVO_DIRECTORY
        );
    }

    @NonNull
    protected abstract PlatformUUIDGenerator getPlatformUUIDGenerator();

    @NonNull
    protected abstract CurrentTimeProvider getCurrentTimeProvider();

    protected abstract String getPathToTalrovoDirectory();
}
