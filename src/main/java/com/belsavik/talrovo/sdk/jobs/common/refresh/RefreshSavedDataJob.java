/*
 * Runs the refresh steps in a fixed order, and a failure in one never stops the next. Failures are
 * gathered into one list of errors, which is logged as a batch. The first error in step order
 * becomes the cause of the returned RefreshError, and a run with no errors succeeds.
 */
package com.belsavik.talrovo.sdk.jobs.common.refresh;

import com.belsavik.talrovo.sdk.error.ConvertedErrorException;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.abt.AccountBasedTicketingError;
import com.belsavik.talrovo.sdk.error.common.RefreshError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.jobs.Job;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.abt.UpdateBarcodeTokenUseCase;
import com.belsavik.talrovo.sdk.jobs.brand_data.StationsRepository;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.UnzipTicketFacesJob;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.UpdateTicketFacesJob;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.talrovo.sdk.jobs.wallet.ShouldSyncJob;
import com.belsavik.talrovo.sdk.platform.geolocation.PlatformGeolocationService;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Refreshes what the SDK keeps on the device when the app comes to the foreground: the stations when old, the
 * wallet when a sync is due, the ticket faces, the account's barcode token and the location, as entitled. Each
 * step runs whatever the others give; their errors are logged and the first is returned inside a
 * {@link RefreshError}.
 */
public class RefreshSavedDataJob implements Job<Void> {

    /**
     * Code of the RefreshError returned when any step failed.
     */
    public static final Integer CODE_REFRESH_FAILED = 100;

    @Nonnull private final StationsRepository stationsRepository;
    @Nonnull private final SyncTicketsJobExecutor syncTicketsJobExecutor;
    @Nonnull private final UpdateTicketFacesJob updateTicketFacesJob;
    @Nonnull private final UnzipTicketFacesJob unzipTicketFacesJob;
    @Nonnull private final ShouldSyncJob shouldSyncJob;
    @Nonnull private final ExceptionToErrorConverter exceptionToErrorConverter;
    @Nonnull private final UpdateBarcodeTokenUseCase updateBarcodeTokenUseCase;
    @Nonnull private final PlatformGeolocationService platformGeolocationService;
    @Nonnull private final ApiEntitlements apiEntitlements;
    @Nonnull private final ErrorLogger errorLogger;

    public RefreshSavedDataJob(@Nonnull final StationsRepository stationsRepository,
                               @Nonnull final SyncTicketsJobExecutor syncTicketsJobExecutor,
                               @Nonnull final UpdateTicketFacesJob updateTicketFacesJob,
                               @Nonnull final UnzipTicketFacesJob unzipTicketFacesJob,
                               @Nonnull final ShouldSyncJob shouldSyncJob,
                               @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter,
                               @Nonnull final UpdateBarcodeTokenUseCase updateBarcodeTokenUseCase,
                               @Nonnull final PlatformGeolocationService platformGeolocationService,
                               @Nonnull final ApiEntitlements apiEntitlements,
                               @Nonnull final ErrorLogger errorLogger) {
        this.stationsRepository = stationsRepository;
        this.syncTicketsJobExecutor = syncTicketsJobExecutor;
        this.updateTicketFacesJob = updateTicketFacesJob;
        this.unzipTicketFacesJob = unzipTicketFacesJob;
        this.shouldSyncJob = shouldSyncJob;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.updateBarcodeTokenUseCase = updateBarcodeTokenUseCase;
        this.platformGeolocationService = platformGeolocationService;
        this.apiEntitlements = apiEntitlements;
        this.errorLogger = errorLogger;
    }

    @Nonnull
    @Override
    public JobResult<Void> execute() {
        final List<Error> errors = new ArrayList<>();
        // Only asks for a location update; its outcome is neither awaited nor checked, so it never
        // adds an error.
        if (apiEntitlements.hasGeolocation()) {
            platformGeolocationService.requestLocationUpdate();
        }
        // Downloads only when the stations are missing, set only by the app, or older than a day.
        collect(errors, stationsRepository.refreshStationsIfOld());
        // Either shouldSync or the sync itself may throw. Catching here keeps a throw from
        // skipping the ticket faces and barcode steps. A ConvertedErrorException already carries
        // an SDK error, and any other runtime exception is turned into one.
        try {
            if (shouldSyncJob.shouldSync()) {
                collect(errors, syncTicketsJobExecutor.execute());
            }
        } catch (final ConvertedErrorException exception) {
            errors.add(exception.getError());
        } catch (final RuntimeException exception) {
            errors.add(exceptionToErrorConverter.convertExceptionToError(exception));
        }
        final JobResult<Void> ticketFacesResult = updateTicketFacesJob.updateTicketFaces();
        // The bundle is unzipped only after a successful update. When the update fails, its error
        // is recorded and unzipping is skipped.
        collect(errors, ticketFacesResult.hasFailed() ? ticketFacesResult : unzipTicketFacesJob.unzipTicketFaces());
        if (apiEntitlements.hasAccountBasedTicketing()) {
            final JobResult<Void> barcodeTokenResult = updateBarcodeTokenUseCase.updateBarcodeToken();
            // a guest has no barcode token to refresh
            if (!barcodeTokenResult.hasFailed() || !AccountBasedTicketingError.CODE_USER_NOT_LOGGED_IN.equals(
                    barcodeTokenResult.getFailure().getCode())) {
                collect(errors, barcodeTokenResult);
            }
        }
        if (errors.isEmpty()) {
            return new JobResult<>(null, null);
        }
        // Example: if the stations refresh and the barcode token update both fail, both errors are
        // logged and the stations error is the cause returned.
        errorLogger.logSDKErrors(errors);
        return new JobResult<>(null, new RefreshError(CODE_REFRESH_FAILED, "The saved data could not be refreshed.",
                errors.get(0)));
    }

    /**
     * Null results, like successes, add nothing to the list.
     */
    private static void collect(@Nonnull final List<Error> errors, @Nullable final JobResult<?> result) {
        if (result != null && result.hasFailed()) {
            errors.add(result.getFailure());
        }
    }
}
