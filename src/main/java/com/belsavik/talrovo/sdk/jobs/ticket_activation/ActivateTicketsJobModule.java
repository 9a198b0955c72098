/*
 * Registers ticket activation services in the service locator. One ActivateTicketJob is built from
 * services already in the locator. That instance is shared by the factories for the activate,
 * implicit-activation and confirm-activation use cases. It is also registered itself, so other
 * code can fetch the same instance.
 */
package com.belsavik.talrovo.sdk.jobs.ticket_activation;

import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetImplicitlyActivatedTicketUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketJob;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.talrovo.sdk.jobs.ticket.usage_period.UsagePeriodProcessorJob;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.activate.ActivateTicketJob;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.activate.ActivateTicketUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.activate.ConfirmTicketActivationUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.activate.HasRemainingActivationsPredicate;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.save.SaveTicketActivationJob;
import com.belsavik.talrovo.sdk.platform.geolocation.PlatformGeolocationService;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

public class ActivateTicketsJobModule implements Module {

    @Override
    public void populateDependencies(ServiceLocator serviceLocator) {
        // Each dependency here is fetched, not created, so the ticket, sync, usage period,
        // geolocation, storage and logging services must be resolvable from the locator before
        // this module populates it.
        final ActivateTicketJob activateTicketJob = new ActivateTicketJob(
                serviceLocator.get(GetTicketJob.class),
                serviceLocator.get(SaveTicketActivationJob.Factory.class),
                serviceLocator.get(CurrentTimeProvider.class),
                serviceLocator.get(UsagePeriodProcessorJob.class),
                serviceLocator.get(HasRemainingActivationsPredicate.class),
                serviceLocator.get(SyncTicketsJobExecutor.class),
                serviceLocator.get(PlatformGeolocationService.class),
                serviceLocator.get(TicketActivationExtraInfoStorage.class),
                serviceLocator.get(ErrorLogger.class)
        );

        serviceLocator.addService(activateTicketJob);
        // The factories receive the same activateTicketJob instance directly rather than fetching
        // it back from the locator, so all three share it with the registered service.
        serviceLocator.addService(new ActivateTicketUseCase.Factory(
                activateTicketJob,
                serviceLocator.get(GetTicketJob.class), serviceLocator.get(ApiEntitlements.class)));
        serviceLocator.addService(new GetImplicitlyActivatedTicketUseCase.Factory(
                serviceLocator.get(GetTicketJob.class),
                activateTicketJob));
        // Argument order differs between these factories: here ApiEntitlements comes first and
        // GetTicketJob last, unlike ActivateTicketUseCase.Factory.
        serviceLocator.addService(new ConfirmTicketActivationUseCase.Factory(
                serviceLocator.get(ApiEntitlements.class),
                activateTicketJob,
                serviceLocator.get(GetTicketJob.class)));
    }
}
