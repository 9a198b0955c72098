/*
 * Registers the wallet use cases and the sync jobs with the service locator, building each one
 * from services fetched out of that locator. populateDependencies registers, in order, the wallet
 * id use case, the wallet contents use case, the wallet status use case, ShouldSyncJob and a
 * SyncTicketsJobExecutor. The executor is given the same ShouldSyncJob instance and a
 * SyncTicketsJob, and that job receives the same status use case. The status use case is cached in
 * a field, so the registered instance, the one inside SyncTicketsJob and the one inside the
 * executor are a single object.
 */
package com.belsavik.talrovo.sdk.jobs.wallet;

import com.belsavik.talrovo.sdk.api.broker.ticket.sync.TicketSyncClient;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.authentication.authenticate.AuthenticateDeviceJobExecutor;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetAppIdJob;
import com.belsavik.talrovo.sdk.jobs.fare_blocks.FareBlocksRepository;
import com.belsavik.talrovo.sdk.jobs.ticket.LocalTicketsMetadataRepository;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketSummaryListJob;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetWalletJob;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.GetTicketSyncDataJob;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.ProcessTicketSyncJob;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.get.GetTicketActivationsJob;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletContentsUseCase;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletStatusUseCase;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

public class WalletJobsModule implements com.belsavik.talrovo.sdk.service_locator.Module {

    /**
     * Starts as null and is set by the first call to getGetWalletStatusUseCase.
     * getSyncTicketsJobExecutor reads this field directly, so it must be set before the executor
     * is built.
     */
    private GetWalletStatusUseCase getWalletStatusUseCase;

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {

        serviceLocator.addService(getGetWalletIdUseCase(serviceLocator));
        serviceLocator.addService(getGetWalletContentsUseCase(serviceLocator));
        // This local variable shadows the field but holds the same cached instance. It is passed
        // on to getSyncTicketsJob at the end of populateDependencies.
        final GetWalletStatusUseCase getWalletStatusUseCase =
                getGetWalletStatusUseCase(serviceLocator);
        serviceLocator.addService(getWalletStatusUseCase);
        // Kept in a local so that the instance registered here is also the one the executor
        // consults.
        final ShouldSyncJob shouldSyncJob = getShouldSyncJob(serviceLocator);
        serviceLocator.addService(shouldSyncJob);
        // getSyncTicketsJob is evaluated as an argument before the executor's constructor runs. By
        // then the status use case created above is already cached, so the job and the executor
        // share it.
        serviceLocator.addService(
                getSyncTicketsJobExecutor(serviceLocator,
                        shouldSyncJob, getSyncTicketsJob(serviceLocator, getWalletStatusUseCase)));
    }

    /**
     * Builds a new instance on every call, so populateDependencies calls this exactly once and
     * reuses the result.
     */
    private ShouldSyncJob getShouldSyncJob(ServiceLocator serviceLocator) {
        return new ShouldSyncJob(
                serviceLocator.get(AuthenticationTokenRepository.class),
                serviceLocator.get(CurrentTimeProvider.class),
                serviceLocator.get(ExceptionToErrorConverter.class),
                serviceLocator.get(GetTicketActivationsJob.class),
                serviceLocator.get(LocalTicketsMetadataRepository.class));
    }

    private SyncTicketsJobExecutor getSyncTicketsJobExecutor(
            ServiceLocator serviceLocator,
            ShouldSyncJob shouldSyncJob,
            SyncTicketsJob syncTicketsJob) {
        // Takes the status use case from the cached field rather than from a parameter. If this
        // ran before getGetWalletStatusUseCase, the executor would receive null.
        return new SyncTicketsJobExecutor(
                serviceLocator.get(CurrentTimeProvider.class),
                serviceLocator.get(ExceptionToErrorConverter.class),
                getWalletStatusUseCase,
                serviceLocator.get(LocalTicketsMetadataRepository.class),
                shouldSyncJob, syncTicketsJob,
                serviceLocator.get(PlatformJobExecutor.class)
        );
    }

    /**
     * Builds a new contents use case; unlike the status use case, it is not cached.
     */
    private GetWalletContentsUseCase getGetWalletContentsUseCase(ServiceLocator serviceLocator) {
        return new GetWalletContentsUseCase(
                serviceLocator.get(GetWalletJob.class),
                serviceLocator.get(GetTicketSummaryListJob.class),
                serviceLocator.get(LocalTicketsMetadataRepository.class),
                serviceLocator.get(ExceptionToErrorConverter.class)
        );
    }

    private GetWalletIdUseCase getGetWalletIdUseCase(ServiceLocator serviceLocator) {
        return new GetWalletIdUseCase(
                serviceLocator.get(AuthenticateDeviceJobExecutor.class),
                serviceLocator.get(GetAppIdJob.class));
    }

    // Created once and shared with the sync job executor.
    private GetWalletStatusUseCase getGetWalletStatusUseCase(ServiceLocator serviceLocator) {

        // Because the field stays set, a second populateDependencies call on the same module
        // registers the first instance again, along with the services it was built from.
        if (getWalletStatusUseCase == null) {
            getWalletStatusUseCase = new GetWalletStatusUseCase(
                    serviceLocator.get(GetWalletJob.class),
                    serviceLocator.get(LocalTicketsMetadataRepository.class),
                    serviceLocator.get(ExceptionToErrorConverter.class)
            );
        }

        return getWalletStatusUseCase;
    }

    /**
     * Uses the instance passed in rather than the field. populateDependencies passes the cached
     * instance, so the two are the same object.
     */
    private SyncTicketsJob getSyncTicketsJob(
            ServiceLocator serviceLocator,
            GetWalletStatusUseCase getWalletStatusUseCase
    ) {
        return new SyncTicketsJob(
                serviceLocator.get(GetTicketSyncDataJob.class),
                serviceLocator.get(ProcessTicketSyncJob.class),
                getWalletStatusUseCase,
                serviceLocator.get(TicketSyncClient.class),
                serviceLocator.get(PlatformEventsNotifier.class),
                serviceLocator.get(LocalTicketsMetadataRepository.class),
                serviceLocator.get(ExceptionToErrorConverter.class),
                serviceLocator.get(FareBlocksRepository.class)
        );
    }

}
