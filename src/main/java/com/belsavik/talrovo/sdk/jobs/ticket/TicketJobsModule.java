/*
 * Builds the ticket jobs, use cases, filters and factories and registers them in a ServiceLocator.
 * Their dependencies come from two sources: services that must already be in the locator (storage,
 * time, logging, conversion and entitlement services), and objects created earlier in this same
 * method, which are passed on as locals. Read, save, delete, sync, summary and details services
 * are chained, so one object such as the usage period processor or the ticket getter feeds several
 * later ones. Three save and write jobs are cached in fields, so the instance that gets registered
 * is the same one handed to other jobs. The time zone given to the constructor reaches only the
 * usage period calculation job.
 */
package com.belsavik.talrovo.sdk.jobs.ticket;

import com.belsavik.talrovo.sdk.api.broker.ticket.receipt.ResendReceiptClient;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.helpers.PriceFormatter;
import com.belsavik.talrovo.sdk.helpers.SafeConversionUtils;
import com.belsavik.talrovo.sdk.jobs.account.get.GetUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetAppIdJob;
import com.belsavik.talrovo.sdk.jobs.brand_data.StationsRepository;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.fare_blocks.FareBlocksMatcherJob;
import com.belsavik.talrovo.sdk.jobs.ticket.delete.DeleteTicketJob;
import com.belsavik.talrovo.sdk.jobs.ticket.delete.DeleteTicketsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.filter.FilterAvailableTicketsFunction;
import com.belsavik.talrovo.sdk.jobs.ticket.filter.FilterHistoricalTicketsFunction;
import com.belsavik.talrovo.sdk.jobs.ticket.filter.FilterSupportedTicketsFunction;
import com.belsavik.talrovo.sdk.jobs.ticket.filter.strategy.ActivationStartStrategy;
import com.belsavik.talrovo.sdk.jobs.ticket.filter.strategy.AvailableTicketsPrimaryStrategyFactory;
import com.belsavik.talrovo.sdk.jobs.ticket.filter.strategy.CompositeStrategyFactory;
import com.belsavik.talrovo.sdk.jobs.ticket.filter.strategy.FinalizationTimestampStrategy;
import com.belsavik.talrovo.sdk.jobs.ticket.get.ActivationEndTimestampUpdater;
import com.belsavik.talrovo.sdk.jobs.ticket.get.ActivationStartTimestampUpdater;
import com.belsavik.talrovo.sdk.jobs.ticket.get.ActivationSummaryFactory;
import com.belsavik.talrovo.sdk.jobs.ticket.get.ActivationsCountIncrementer;
import com.belsavik.talrovo.sdk.jobs.ticket.get.ActivationsCountUpdater;
import com.belsavik.talrovo.sdk.jobs.ticket.get.ExpectedFinalizationTimestampUpdater;
import com.belsavik.talrovo.sdk.jobs.ticket.get.FinalizationTimestampUpdater;
import com.belsavik.talrovo.sdk.jobs.ticket.get.FirstActivationTimestampUpdater;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetAllTicketDetailsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetAllTicketDetailsUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetAllTicketsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetAvailableTicketsUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetCriticalTicketDetailsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetHistoricalTicketsUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetListOfActiveTicketDetailsFunction;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketDetailsUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketJob;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketSummaryListJob;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketSummaryUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetWalletJob;
import com.belsavik.talrovo.sdk.jobs.ticket.get.ReadTicketJob;
import com.belsavik.talrovo.sdk.jobs.ticket.get.RouteUpdater;
import com.belsavik.talrovo.sdk.jobs.ticket.get.TicketDetailsFactory;
import com.belsavik.talrovo.sdk.jobs.ticket.get.TicketSummaryFactory;
import com.belsavik.talrovo.sdk.jobs.ticket.receipt.ResendReceiptUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.save.SaveCriticalTicketDetailsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.save.SaveTicketsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.save.WriteTicketJob;
import com.belsavik.talrovo.sdk.jobs.ticket.state.GetTicketStateFunction;
import com.belsavik.talrovo.sdk.jobs.ticket.state.IsTicketRecentlyActivatedPredicate;
import com.belsavik.talrovo.sdk.jobs.ticket.state.SelectedForValidationPredicate;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.GetTicketSyncDataJob;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.ProcessTicketSyncJob;
import com.belsavik.talrovo.sdk.jobs.ticket.usage_period.GetUsagePeriodCalculationResultJob;
import com.belsavik.talrovo.sdk.jobs.ticket.usage_period.UsagePeriodProcessorJob;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.TicketActivationExtraInfoStorage;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.activate.HasRemainingActivationsPredicate;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.activate.RequestTicketActivationPreviewUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.activate.UsagePeriodSummaryFactory;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.delete.DeleteTicketActivationsJob;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.get.GetTicketActivationsJob;
import com.belsavik.talrovo.sdk.platform.storage.PlatformCredentialStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;
import com.belsavik.talrovo.usagePeriodCalculator.UsagePeriodCalculator;

import java.util.List;

/**
 * Registers ticket services when populateDependencies runs; it holds the time zone plus three
 * lazily created jobs.
 */
public class TicketJobsModule implements com.belsavik.talrovo.sdk.service_locator.Module {

    /**
     * Passed unchanged to GetUsagePeriodCalculationResultJob; nothing else in this class reads it.
     */
    private final String timeZone;
    /**
     * Null until the first getWriteTicketJob call; from then on every caller gets this same
     * instance.
     */
    private WriteTicketJob writeTicketJob;
    /**
     * Null until the first getSaveCriticalTicketDetailsJob call, which may come from inside
     * getSaveTicketsJob.
     */
    private SaveCriticalTicketDetailsJob saveCriticalTicketDetailsJob;
    /**
     * Null until the first getSaveTicketsJob call, which also fills the two fields above.
     */
    private SaveTicketsJob saveTicketsJob;

    /**
     * Only stores the time zone; no services are built until populateDependencies is called.
     */
    public TicketJobsModule(final String timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * Inside this method, the wiring between ticket objects goes through locals, not locator
     * lookups. Every serviceLocator.get here asks for a type that this method never registers.
     * Reordering these blocks is therefore limited only by which locals each constructor needs.
     */
    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {

        // One calculator instance is both registered and passed to
        // GetUsagePeriodCalculationResultJob, so lookups and that job share it.
        final UsagePeriodCalculator usagePeriodCalculator = new UsagePeriodCalculator();
        serviceLocator.addService(usagePeriodCalculator);

        // This first getter call also creates the WriteTicketJob and SaveCriticalTicketDetailsJob
        // that SaveTicketsJob needs, so the next line registers the already cached writer.
        serviceLocator.addService(getSaveTicketsJob(serviceLocator));
        serviceLocator.addService(getWriteTicketJob(serviceLocator));

        // Uses the same encrypted file storage type as WriteTicketJob and ReadTicketJob, so
        // deletes act on the store those jobs write and read.
        final DeleteTicketJob deleteTicketJob = new DeleteTicketJob(
                serviceLocator.get(PlatformEncryptedFileStorage.class)
        );
        serviceLocator.addService(deleteTicketJob);

        // Wraps the single-ticket delete job created just above; this same DeleteTicketsJob is
        // later handed to ProcessTicketSyncJob.
        final DeleteTicketsJob deleteTicketsJob = new DeleteTicketsJob(deleteTicketJob,
                serviceLocator.get(ExceptionToErrorConverter.class),
                serviceLocator.get(LocalTicketsMetadataRepository.class),
                serviceLocator.get(ErrorLogger.class));

        serviceLocator.addService(deleteTicketsJob);

        // The module's time zone string enters the graph only here.
        final GetUsagePeriodCalculationResultJob getUsagePeriodCalculationResultJob =
                new GetUsagePeriodCalculationResultJob(usagePeriodCalculator,
                        serviceLocator.get(CurrentTimeProvider.class),
                        serviceLocator.get(ExceptionToErrorConverter.class),
                        timeZone);
        serviceLocator.addService(getUsagePeriodCalculationResultJob);

        // This processor instance is shared by GetTicketStateFunction, GetTicketJob and
        // TicketDetailsFactory, so all three use one calculation job and one time source.
        final UsagePeriodProcessorJob usagePeriodProcessorJob =
                new UsagePeriodProcessorJob(
                        getUsagePeriodCalculationResultJob,
                        serviceLocator.get(CurrentTimeProvider.class)
                );
        serviceLocator.addService(usagePeriodProcessorJob);

        final GetTicketStateFunction getTicketStateFunction = new GetTicketStateFunction(
                serviceLocator.get(CurrentTimeProvider.class),
                usagePeriodProcessorJob,
                serviceLocator.get(ErrorLogger.class),
                serviceLocator.get(FareBlocksMatcherJob.class)
        );
        serviceLocator.addService(getTicketStateFunction);

        // Not registered; only GetTicketJob receives it.
        final ReadTicketJob readTicketJob = new ReadTicketJob(serviceLocator.get(PlatformEncryptedFileStorage.class), serviceLocator.get(JsonConverter.class));

        // The factory is both registered and passed to GetTicketJob, so lookups and the ticket
        // getter share one instance.
        final GetCriticalTicketDetailsJob.Factory getCriticalTicketDetailsJobFactory =
                new GetCriticalTicketDetailsJob.Factory(serviceLocator.get(PlatformCredentialStorage.class),
                        serviceLocator.get(JsonConverter.class));
        serviceLocator.addService(getCriticalTicketDetailsJobFactory);

        // Not registered; GetTicketJob is its only holder.
        final RouteUpdater routeUpdater = new RouteUpdater(serviceLocator.get(StationsRepository.class));

        // Each timestamp and count updater is a fresh, unregistered object owned by this job.
        // GetTicketsJob, GetTicketDetailsUseCase, the activation preview factory and
        // GetTicketSummaryUseCase all receive this one instance.
        final GetTicketJob getTicketJob = new GetTicketJob(
                usagePeriodProcessorJob,
                readTicketJob,
                getTicketStateFunction,
                getCriticalTicketDetailsJobFactory,
                serviceLocator.get(GetTicketActivationsJob.class),
                new ActivationEndTimestampUpdater(),
                new ActivationsCountIncrementer(),
                new ActivationsCountUpdater(),
                new ActivationStartTimestampUpdater(),
                new FirstActivationTimestampUpdater(),
                new FinalizationTimestampUpdater(),
                new ExpectedFinalizationTimestampUpdater(),
                routeUpdater,
                serviceLocator.get(GetUserAccountJob.class),
                serviceLocator.get(GetAppIdJob.class)
        );
        serviceLocator.addService(getTicketJob);

        final HasRemainingActivationsPredicate hasRemainingActivationsPredicate =
            new HasRemainingActivationsPredicate();
        serviceLocator.addService(hasRemainingActivationsPredicate);

        // Feeds both GetAllTicketsJob and GetTicketSyncDataJob, so the wallet path and the sync
        // path use the same single-ticket getter.
        final GetTicketsJob getTicketsJob = new GetTicketsJob(
            getTicketJob,
            serviceLocator.get(ErrorLogger.class));
        serviceLocator.addService(getTicketsJob);

        final GetAllTicketsJob getAllTicketsJob = new GetAllTicketsJob(
            serviceLocator.get(ExceptionToErrorConverter.class),
            getTicketsJob,
            serviceLocator.get(LocalTicketsMetadataRepository.class)
        );
        serviceLocator.addService(getAllTicketsJob);

        // The storage version is a named Integer lookup; ProcessTicketSyncJob repeats the same
        // named lookup, so both jobs see the value registered under that name.
        final GetTicketSyncDataJob getTicketSyncDataJob =
                new GetTicketSyncDataJob(serviceLocator.get(ExceptionToErrorConverter.class),
                        serviceLocator.get(GetTicketActivationsJob.class),
                        getTicketsJob,
                        serviceLocator.get(LocalTicketsMetadataRepository.class),
                        serviceLocator.get(TicketActivationExtraInfoStorage.class),
                        serviceLocator.get(ErrorLogger.class),
                        serviceLocator.get(Integer.class, "supportedTicketStorageVersion")
                );
        serviceLocator.addService(getTicketSyncDataJob);

        // Returns the instance already cached when SaveTicketsJob was built, so the registered
        // job, the one inside SaveTicketsJob and the one given to ProcessTicketSyncJob are one
        // object.
        serviceLocator.addService(getSaveCriticalTicketDetailsJob(serviceLocator));

        // Both getter calls here return cached instances; the delete job is the local from above,
        // not a locator lookup.
        final ProcessTicketSyncJob processTicketSyncJob =
                new ProcessTicketSyncJob(getSaveCriticalTicketDetailsJob(serviceLocator),
                        serviceLocator.get(DeleteTicketActivationsJob.class),
                        deleteTicketsJob,
                        getSaveTicketsJob(serviceLocator),
                        serviceLocator.get(Integer.class, "supportedTicketStorageVersion"),
                        serviceLocator.get(TicketActivationExtraInfoStorage.class));
        serviceLocator.addService(processTicketSyncJob);

        // Registered without a local because no later step in this method needs it.
        serviceLocator.addService(new ResendReceiptUseCase.Factory(serviceLocator.get(ResendReceiptClient.class)));

        final TicketSummaryFactory ticketSummaryFactory = new TicketSummaryFactory();
        serviceLocator.addService(ticketSummaryFactory);

        // Shares ticketSummaryFactory with GetTicketSummaryUseCase, so list and single summaries
        // are built by one factory.
        final GetTicketSummaryListJob getTicketSummaryListJob = new GetTicketSummaryListJob(ticketSummaryFactory);
        serviceLocator.addService(getTicketSummaryListJob);

        final IsTicketRecentlyActivatedPredicate isTicketRecentlyActivatedPredicate =
                new IsTicketRecentlyActivatedPredicate(serviceLocator.get(CurrentTimeProvider.class));
        serviceLocator.addService(isTicketRecentlyActivatedPredicate);

        final SelectedForValidationPredicate.Factory selectedForValidationPredicateFactory =
                new SelectedForValidationPredicate.Factory(serviceLocator.get(CurrentTimeProvider.class));
        serviceLocator.addService(selectedForValidationPredicateFactory);

        // The composite strategy factory is fetched by the name
        // AvailableTicketsCompositeStrategyFactory, so a differently named registration of that
        // type is not picked up here.
        final FilterAvailableTicketsFunction.Factory filterAvailableTicketsFunctionFactory =
                new FilterAvailableTicketsFunction.Factory(
                        serviceLocator.get(CompositeStrategyFactory.class, "AvailableTicketsCompositeStrategyFactory"),
                        serviceLocator.get(ActivationStartStrategy.class)
                );
        serviceLocator.addService(filterAvailableTicketsFunctionFactory);

        final FilterHistoricalTicketsFunction filterHistoricalTicketsFunction =
                new FilterHistoricalTicketsFunction(serviceLocator.get(FinalizationTimestampStrategy.class));
        serviceLocator.addService(filterHistoricalTicketsFunction);

        // Looked up as a raw List under the name supportedFeatureList; the element type is not
        // checked at this point.
        final FilterSupportedTicketsFunction filterSupportedTicketsFunction =
                new FilterSupportedTicketsFunction(serviceLocator.get(List.class, "supportedFeatureList"));
        serviceLocator.addService(filterSupportedTicketsFunction);

        // Combines the full ticket list with the supported-feature filter; the available,
        // historical and all-details paths all start from this wallet.
        final GetWalletJob getWalletJob = new GetWalletJob(getAllTicketsJob, filterSupportedTicketsFunction);
        serviceLocator.addService(getWalletJob);

        // The available-tickets path runs wallet, then filter factory, then summary list, with the
        // primary strategy factory fetched from the locator.
        final GetAvailableTicketsUseCase.Factory getAvailableTicketsUseCaseFactory =
                new GetAvailableTicketsUseCase.Factory(
                        getWalletJob,
                        filterAvailableTicketsFunctionFactory,
                        getTicketSummaryListJob,
                        serviceLocator.get(AvailableTicketsPrimaryStrategyFactory.class));
        serviceLocator.addService(getAvailableTicketsUseCaseFactory);

        // Same wallet and summary list job as the available path, but with the
        // finalization-timestamp filter.
        final GetHistoricalTicketsUseCase getHistoricalTicketsUseCase =
                new GetHistoricalTicketsUseCase(getWalletJob, filterHistoricalTicketsFunction, getTicketSummaryListJob);
        serviceLocator.addService(getHistoricalTicketsUseCase);

        // Shared by TicketDetailsFactory and the activation preview factory, so both format
        // activation summaries the same way.
        final ActivationSummaryFactory activationSummaryFactory =
                new ActivationSummaryFactory(serviceLocator.get(SafeConversionUtils.class));
        serviceLocator.addService(activationSummaryFactory);

        // One details factory serves GetTicketDetailsUseCase and GetAllTicketDetailsJob.
        final TicketDetailsFactory ticketDetailsFactory = new TicketDetailsFactory(activationSummaryFactory,
                serviceLocator.get(PriceFormatter.class),
                serviceLocator.get(SafeConversionUtils.class),
                usagePeriodProcessorJob,
                serviceLocator.get(ExceptionToErrorConverter.class));
        serviceLocator.addService(ticketDetailsFactory);

        // Combines the single-ticket getter with entitlements and the shared details factory.
        serviceLocator.addService(new GetTicketDetailsUseCase(getTicketJob,
            serviceLocator.get(ApiEntitlements.class),
            ticketDetailsFactory));

        serviceLocator.addService(new GetListOfActiveTicketDetailsFunction());

        // Reuses the wallet, so the details list covers the same supported tickets as the summary
        // lists.
        final GetAllTicketDetailsJob getAllTicketDetailsJob =
            new GetAllTicketDetailsJob(getWalletJob, ticketDetailsFactory);
        serviceLocator.addService(getAllTicketDetailsJob);

        serviceLocator.addService(new GetAllTicketDetailsUseCase(serviceLocator.get(ApiEntitlements.class),
            getAllTicketDetailsJob));

        // Passed only to the activation preview factory below, besides being registered.
        final UsagePeriodSummaryFactory usagePeriodSummaryFactory =
            new UsagePeriodSummaryFactory(serviceLocator.get(SafeConversionUtils.class));
        serviceLocator.addService(usagePeriodSummaryFactory);

        // Reuses GetTicketJob, the calculation job and hasRemainingActivationsPredicate created
        // earlier, so previews use the same instances as the rest of this module.
        serviceLocator.addService(new RequestTicketActivationPreviewUseCase.Factory(getTicketJob,
            activationSummaryFactory,
            getUsagePeriodCalculationResultJob,
            usagePeriodSummaryFactory,
            serviceLocator.get(ApiEntitlements.class),
            hasRemainingActivationsPredicate));

        // Only needs the JSON converter; nothing else in this method depends on it.
        serviceLocator.addService(new RawTicketFactory(serviceLocator.get(JsonConverter.class)));

        // Uses the same getter and summary factory as the list paths, for a single ticket.
        final GetTicketSummaryUseCase getTicketSummaryUseCase = new GetTicketSummaryUseCase(getTicketJob,
            ticketSummaryFactory);
        serviceLocator.addService(getTicketSummaryUseCase);
    }

    /**
     * The locator argument is read only on the first call; later calls return the cached writer
     * whatever locator is passed.
     */
    private WriteTicketJob getWriteTicketJob(final ServiceLocator serviceLocator) {
        if (writeTicketJob == null) {
            // Created lazily so that the same instance is shared by every service that needs it.
            writeTicketJob = new WriteTicketJob(serviceLocator.get(PlatformEncryptedFileStorage.class));
        }
        return writeTicketJob;
    }

    /**
     * Same caching rule: the credential storage and JSON converter are fetched only when the field
     * is still null.
     */
    private SaveCriticalTicketDetailsJob getSaveCriticalTicketDetailsJob(final ServiceLocator serviceLocator) {
        if (saveCriticalTicketDetailsJob == null) {
            // Created lazily so that the same instance is shared by every service that needs it.
            saveCriticalTicketDetailsJob = new SaveCriticalTicketDetailsJob(serviceLocator.get(PlatformCredentialStorage.class), serviceLocator.get(JsonConverter.class));
        }
        return saveCriticalTicketDetailsJob;
    }

    /**
     * Calls the other two getters, so whichever getter runs first, SaveTicketsJob ends up holding
     * the same writer and critical-details saver that are registered.
     */
    private SaveTicketsJob getSaveTicketsJob(final ServiceLocator serviceLocator) {
        if (saveTicketsJob == null) {
            // Created lazily so that the same instance is shared by every service that needs it.
            saveTicketsJob = new SaveTicketsJob(getWriteTicketJob(serviceLocator),
                    serviceLocator.get(ExceptionToErrorConverter.class),
                    serviceLocator.get(LocalTicketsMetadataRepository.class),
                    getSaveCriticalTicketDetailsJob(serviceLocator),
                    serviceLocator.get(ErrorLogger.class)
            );
        }
        // After the first call this returns the cached job; dependencies from a different locator
        // passed later are ignored.
        return saveTicketsJob;
    }
}
