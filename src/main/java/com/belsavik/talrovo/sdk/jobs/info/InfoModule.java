/*
 * Creates the local environment use case from the platform info, the app id job and the clock, and
 * registers it under its own class.
 */
package com.belsavik.talrovo.sdk.jobs.info;

import com.belsavik.talrovo.sdk.jobs.authentication.get.GetAppIdJob;
import com.belsavik.talrovo.sdk.jobs.info.get.GetLocalEnvironmentInfoUseCase;
import com.belsavik.talrovo.sdk.platform.info.PlatformInfo;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Registers the jobs that describe the SDK's local environment.
 */
public class InfoModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // The three dependencies are fetched now, while the module populates, so they have to be
        // registered by modules populated earlier.
        serviceLocator.addService(new GetLocalEnvironmentInfoUseCase(
                serviceLocator.get(PlatformInfo.class),
                serviceLocator.get(GetAppIdJob.class),
                serviceLocator.get(CurrentTimeProvider.class)));
    }
}
