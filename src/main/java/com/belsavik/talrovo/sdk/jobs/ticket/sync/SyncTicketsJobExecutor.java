package com.belsavik.talrovo.sdk.jobs.ticket.sync;

import com.belsavik.talrovo.sdk.error.ConvertedErrorException;
import com.belsavik.talrovo.sdk.error.ticket.SyncError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.LocalTicketsMetadataRepository;
import com.belsavik.talrovo.sdk.jobs.wallet.ShouldSyncJob;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletStatusUseCase;
import com.belsavik.talrovo.sdk.models.wallet.WalletStatus;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Chooses, per call, between a full ticket sync and a plain wallet-status read, and wraps
 * repository failures in a SyncError.
 */
public class SyncTicketsJobExecutor {

    @Nonnull
    private final CurrentTimeProvider currentTimeProvider;
    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;
    @Nonnull
    private final GetWalletStatusUseCase getWalletStatusUseCase;
    @Nonnull
    private final LocalTicketsMetadataRepository localTicketsMetadataRepository;
    @Nonnull
    private final ShouldSyncJob shouldSyncJob;
    @Nonnull
    private final SyncTicketsJob syncTicketsJob;
    @Nonnull
    private final PlatformJobExecutor jobExecutor;

    public SyncTicketsJobExecutor(
            @Nonnull CurrentTimeProvider currentTimeProvider,
            @Nonnull ExceptionToErrorConverter exceptionToErrorConverter,
            @Nonnull GetWalletStatusUseCase getWalletStatusUseCase,
            @Nonnull LocalTicketsMetadataRepository localTicketsMetadataRepository,
            @Nonnull ShouldSyncJob shouldSyncJob,
            @Nonnull SyncTicketsJob syncTicketsJob,
            @Nonnull PlatformJobExecutor jobExecutor) {
        this.currentTimeProvider = currentTimeProvider;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.getWalletStatusUseCase = getWalletStatusUseCase;
        this.localTicketsMetadataRepository = localTicketsMetadataRepository;
        this.shouldSyncJob = shouldSyncJob;
        this.syncTicketsJob = syncTicketsJob;
        this.jobExecutor = jobExecutor;
    }

    /**
     * Runs {@link #execute()} on the job executor; this method returns straight away.
     */
    public void executeAsync() {
        jobExecutor.execute(this::execute);
    }

    /**
     * Executes either the job which performs the sync of tickets or gets the status of the wallet depending
     * on whether a synchronisation is needed or not.
     *
     * @return The status of the wallet.
     */
    @Nonnull
    public JobResult<WalletStatus> execute() {
        final boolean enoughTimeHasPassedSinceLastSync;
        boolean shouldSync;
        // The time is read before taking the lock. A caller that waited while a sync finished sees
        // a stored timestamp later than its own request, and then falls back to the should-sync
        // check.
        final long currentTimestamp = currentTimeProvider.provide();

        // Serialises execute() on this instance, so two callers never run the check and the sync
        // at the same time through this executor.
        synchronized (this) {
            // If the last synchronisation completed before this one was requested then perform another one.
            // Otherwise only sync if the should-sync check asks for it.
            try {
                final long lastSynchronisationTimestamp = localTicketsMetadataRepository.getLastSynchronisationTimestamp();
                enoughTimeHasPassedSinceLastSync = lastSyncCompletedBeforeCurrentOneWasRequested(currentTimestamp, lastSynchronisationTimestamp);
            } catch (ConvertedErrorException e) {
                return notifyUnexpectedError(exceptionToErrorConverter.convertExceptionToError(e));
            }

            // If a sync wouldn't change the state of the user's tickets then there isn't much point in attempting one
            // so if that's the case just get the status of the wallet
            try {
                // Short-circuits: shouldSync() is only asked when the timestamp check is false,
                // and its exception path is only reachable then.
                shouldSync = enoughTimeHasPassedSinceLastSync || shouldSyncJob.shouldSync();
            } catch (ConvertedErrorException e) {
                return notifyUnexpectedError(exceptionToErrorConverter.convertExceptionToError(e));
            }

            // Both branches return their JobResult unchanged; this method adds no wrapping on
            // success.
            if (!shouldSync) {
                return getWalletStatusUseCase.execute();
            } else {
                return syncTicketsJob.syncTickets();
            }
        }
    }

    @Nonnull
    private JobResult<WalletStatus> notifyUnexpectedError(@Nullable com.belsavik.talrovo.sdk.error.Error error) {
        // Both repository read failures get this same code, with the converted error kept as the
        // cause.
        SyncError syncError = new SyncError(900, error);
        return new JobResult<>(null, syncError);
    }

    /**
     * Equal timestamps count as completed before the request, so they lead to another sync.
     */
    private boolean lastSyncCompletedBeforeCurrentOneWasRequested(
            long currentTimestamp,
            long lastSynchronisationTimestamp) {

        // True when the last sync completed at or before the time this one was requested.
        return lastSynchronisationTimestamp <= currentTimestamp;
    }
}
