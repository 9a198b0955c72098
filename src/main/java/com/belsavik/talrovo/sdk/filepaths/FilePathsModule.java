/*
 * Adds one FilePaths service to the service locator. It is built from the Talrovo directory path
 * registered under the platform module's key and the brand id taken from the SDK configuration.
 */
package com.belsavik.talrovo.sdk.filepaths;

import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.platform.PlatformModule1;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import javax.annotation.Nonnull;

/**
 * Registers the {@link FilePaths} of the configured brand, under the Talrovo directory that the platform module
 * registered.
 */
public class FilePathsModule implements Module {

    @Nonnull
    private final SdkConfiguration sdkConfiguration;

    public FilePathsModule(@Nonnull final SdkConfiguration sdkConfiguration) {
        this.sdkConfiguration = sdkConfiguration;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // The directory string is fetched from the locator at this point, so the platform module
        // must populate the locator before this module runs.
        serviceLocator.addService(new FilePaths(
                serviceLocator.get(String.class, PlatformModule1.PATH_TO_TALROVO_DIRECTORY),
                sdkConfiguration.getBrandId()));
    }
}
