/*
 * Registers the device-credential jobs, all built on the one PlatformCredentialStorage taken from
 * the locator. The app-id and password getters are registered and also passed to
 * GetDeviceAccountJob, so it reads through those same instances. Saving is registered as a factory
 * rather than a job, so each caller creates a save job for a specific app id and password.
 */
package com.belsavik.talrovo.sdk.jobs.authentication;

import com.belsavik.talrovo.sdk.jobs.authentication.delete.DeleteAppIdAndPasswordJob;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetAppIdJob;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetAppPasswordJob;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetDeviceAccountJob;
import com.belsavik.talrovo.sdk.jobs.authentication.save.SaveAppIdAndPasswordJob;
import com.belsavik.talrovo.sdk.platform.storage.PlatformCredentialStorage;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

public class DeviceAuthenticationJobsModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        final PlatformCredentialStorage platformCredentialStorage =
                serviceLocator.get(PlatformCredentialStorage.class);
        final GetAppIdJob getAppIdJob = new GetAppIdJob(platformCredentialStorage);
        serviceLocator.addService(getAppIdJob);
        final GetAppPasswordJob getAppPasswordJob = new GetAppPasswordJob(platformCredentialStorage);
        serviceLocator.addService(getAppPasswordJob);
        serviceLocator.addService(new SaveAppIdAndPasswordJob.Factory(platformCredentialStorage));
        serviceLocator.addService(new DeleteAppIdAndPasswordJob(platformCredentialStorage));
        serviceLocator.addService(new GetDeviceAccountJob(
                getAppIdJob,
                getAppPasswordJob
        ));
    }

}
