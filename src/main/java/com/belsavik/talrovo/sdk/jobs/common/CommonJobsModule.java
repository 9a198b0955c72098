/*
 * Registers two services with the ServiceLocator: a RefreshSavedDataJob built from stations,
 * ticket sync, ticket face update and unzip, barcode token, geolocation, entitlement and error
 * logging dependencies, and a ResetDeviceDataUseCase built from credential and account deletion
 * jobs. Each dependency is fetched from the locator, so the modules providing them, including
 * UpdateTicketFacesJob and UnzipTicketFacesJob, must have populated it before this module runs.
 */
package com.belsavik.talrovo.sdk.jobs.common;

import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.jobs.abt.UpdateBarcodeTokenUseCase;
import com.belsavik.talrovo.sdk.jobs.account.delete.DeleteUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.authentication.delete.DeleteAppIdAndPasswordJob;
import com.belsavik.talrovo.sdk.jobs.brand_data.StationsRepository;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.UnzipTicketFacesJob;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.UpdateTicketFacesJob;
import com.belsavik.talrovo.sdk.jobs.common.refresh.RefreshSavedDataJob;
import com.belsavik.talrovo.sdk.jobs.common.reset.ResetDeviceDataUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.talrovo.sdk.jobs.wallet.ShouldSyncJob;
import com.belsavik.talrovo.sdk.platform.geolocation.PlatformGeolocationService;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

public class CommonJobsModule implements Module {
    /**
     * All lookups happen eagerly while this method runs, not when the services are first used.
     */
    @Override
    public void populateDependencies(
            ServiceLocator serviceLocator) {

        // Services
        RefreshSavedDataJob refreshSavedDataJob = new RefreshSavedDataJob(
                serviceLocator.get(StationsRepository.class),
                serviceLocator.get(SyncTicketsJobExecutor.class),
                serviceLocator.get(UpdateTicketFacesJob.class),
                serviceLocator.get(UnzipTicketFacesJob.class),
                serviceLocator.get(ShouldSyncJob.class),
                serviceLocator.get(ExceptionToErrorConverter.class),
                serviceLocator.get(UpdateBarcodeTokenUseCase.class),
                serviceLocator.get(PlatformGeolocationService.class),
                serviceLocator.get(ApiEntitlements.class),
                serviceLocator.get(ErrorLogger.class));

        ResetDeviceDataUseCase resetDeviceDataUseCase = new ResetDeviceDataUseCase(
                serviceLocator.get(DeleteAppIdAndPasswordJob.class),
                serviceLocator.get(DeleteUserAccountJob.class),
                serviceLocator.get(ApiEntitlements.class));

        // Both objects are added only after they are fully constructed, so later lookups through
        // this locator can find them only once populateDependencies has run.
        serviceLocator.addService(refreshSavedDataJob);
        serviceLocator.addService(resetDeviceDataUseCase);
    }
}
