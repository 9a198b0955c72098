/*
 * Activates a ticket locally. It loads the ticket and runs the activation checks, then writes an
 * activation record through a freshly created save job. After that it stores the last known
 * location under the same ticket id and timestamp, and finally starts a ticket sync. Every failure
 * comes back as a failed JobResult holding an ActivationError rather than as an exception.
 * checkActivatable is package-visible, so callers in this package can run the same checks without
 * activating.
 */
package com.belsavik.talrovo.sdk.jobs.ticket_activation.activate;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.ticket_activation.ActivationError;
import com.belsavik.talrovo.sdk.internal.models.geolocation.GeolocationData;
import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketState;
import com.belsavik.talrovo.sdk.internal.models.ticket_activation.TicketActivationExtraInfo;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketJob;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.talrovo.sdk.jobs.ticket.usage_period.UsagePeriodProcessorJob;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.TicketActivationExtraInfoStorage;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.save.SaveTicketActivationJob;
import com.belsavik.talrovo.sdk.models.ticket.UsagePeriodInfo;
import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationRecord;
import com.belsavik.talrovo.sdk.platform.geolocation.PlatformGeolocationService;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Activates a ticket on the device: it records the activation (with where it happened) until the next sync, and
 * starts a sync so that the broker learns of it.
 */
public class ActivateTicketJob {

    /**
     * Codes specific to this job; the already-active case uses the code defined on ActivationError
     * instead.
     */
    static final int CODE_NOT_ACTIVATABLE = 101;
    static final int CODE_NO_REMAINING_ACTIVATIONS = 102;
    static final int CODE_SAVE_FAILED = 103;
    static final int CODE_OUTSIDE_USAGE_PERIOD = 104;

    @Nonnull
    private final GetTicketJob getTicketJob;
    @Nonnull
    private final SaveTicketActivationJob.Factory saveTicketActivationJobFactory;
    @Nonnull
    private final CurrentTimeProvider currentTimeProvider;
    @Nonnull
    private final UsagePeriodProcessorJob usagePeriodProcessorJob;
    @Nonnull
    private final HasRemainingActivationsPredicate hasRemainingActivationsPredicate;
    @Nonnull
    private final SyncTicketsJobExecutor syncTicketsJobExecutor;
    @Nonnull
    private final PlatformGeolocationService platformGeolocationService;
    @Nonnull
    private final TicketActivationExtraInfoStorage ticketActivationExtraInfoStorage;
    @Nonnull
    private final ErrorLogger errorLogger;

    public ActivateTicketJob(
            @Nonnull final GetTicketJob getTicketJob,
            @Nonnull final SaveTicketActivationJob.Factory saveTicketActivationJobFactory,
            @Nonnull final CurrentTimeProvider currentTimeProvider,
            @Nonnull final UsagePeriodProcessorJob usagePeriodProcessorJob,
            @Nonnull final HasRemainingActivationsPredicate hasRemainingActivationsPredicate,
            @Nonnull final SyncTicketsJobExecutor syncTicketsJobExecutor,
            @Nonnull final PlatformGeolocationService platformGeolocationService,
            @Nonnull final TicketActivationExtraInfoStorage ticketActivationExtraInfoStorage,
            @Nonnull final ErrorLogger errorLogger) {
        this.getTicketJob = getTicketJob;
        this.saveTicketActivationJobFactory = saveTicketActivationJobFactory;
        this.currentTimeProvider = currentTimeProvider;
        this.usagePeriodProcessorJob = usagePeriodProcessorJob;
        this.hasRemainingActivationsPredicate = hasRemainingActivationsPredicate;
        this.syncTicketsJobExecutor = syncTicketsJobExecutor;
        this.platformGeolocationService = platformGeolocationService;
        this.ticketActivationExtraInfoStorage = ticketActivationExtraInfoStorage;
        this.errorLogger = errorLogger;
    }

    /**
     * The steps run in a fixed order. The record is saved before the location, so a location is
     * stored only for an activation that was saved, and the sync starts only after a successful
     * save. A failure to store the location does not fail the activation.
     */
    @Nonnull
    public JobResult<Void> execute(@Nonnull final String ticketId) {
        // A failure to load the ticket is wrapped as the cause of an ActivationError rather than
        // returned as it is.
        final JobResult<Ticket> getTicketResult = getTicketJob.execute(ticketId);
        if (getTicketResult.hasFailed()) {
            return notifyError(900, "Unexpected error.", getTicketResult.getFailure());
        }

        final Ticket ticket = getTicketResult.getSuccess();
        final JobResult<Void> checkResult = checkActivatable(ticket);
        if (checkResult.hasFailed()) {
            return checkResult;
        }

        final ActivationDetails activationDetails = ticket.getActivationDetails();
        // One timestamp is read and used both for the record and for the extra info, so both carry
        // the same time.
        final long activationTimestamp = currentTimeProvider.provide();
        // The record carries the count after this activation: a ticket with 2 activations used is
        // saved with 3.
        final TicketActivationRecord ticketActivationRecord = new TicketActivationRecord(
                ticketId,
                activationTimestamp,
                activationDetails.getActivations() + 1);

        final JobResult<Void> saveResult = saveTicketActivationJobFactory.create(ticketActivationRecord).execute();
        if (saveResult.hasFailed()) {
            return notifyError(CODE_SAVE_FAILED, "Saving the activation failed", saveResult.getFailure());
        }

        saveExtraInfo(ticketId, activationTimestamp);
        // No outcome of the sync is read, so a sync failure does not change this result.
        syncTicketsJobExecutor.executeAsync();

        return new JobResult<>(null, null);
    }

    /**
     * Checks that the ticket can be activated now; the result fails with the reason when it cannot.
     */
    @Nonnull
    JobResult<Void> checkActivatable(@Nonnull final Ticket ticket) {
        // The order of the checks decides which error is reported. An active ticket reports
        // already-active even if it also has no activations left, and a ticket out of activations
        // reports that before its state is checked for being live.
        final TicketState state = ticket.getState();
        if (state.isActive()) {
            return notifyError(ActivationError.CODE_ALREADY_ACTIVE, "The ticket is already active", null);
        }

        if (!hasRemainingActivationsPredicate.test(ticket.getActivationDetails())) {
            return notifyError(CODE_NO_REMAINING_ACTIVATIONS, "The ticket has no activations left", null);
        }

        if (!state.isLive()) {
            return notifyError(
                    CODE_NOT_ACTIVATABLE,
                    "A ticket in state " + state.getBrokerName() + " cannot be activated",
                    null);
        }

        // The usage period only blocks reactivation. With 0 activations used, the first activation
        // passes even outside the period. A usage-period ticket with 1 or more activations used
        // that is outside its period fails with CODE_OUTSIDE_USAGE_PERIOD. A failure to work out
        // the period is wrapped as the cause.
        final JobResult<UsagePeriodInfo> usagePeriodInfoResult = usagePeriodProcessorJob.execute(ticket);
        if (usagePeriodInfoResult.hasFailed()) {
            return notifyError(900, "Unexpected error.", usagePeriodInfoResult.getFailure());
        }
        final UsagePeriodInfo usagePeriodInfo = usagePeriodInfoResult.getSuccess();
        if (ticket.getActivationDetails().getActivations() > 0
                && usagePeriodInfo.isUsagePeriodTicket()
                && !usagePeriodInfo.isInUsagePeriod()) {
            return notifyError(CODE_OUTSIDE_USAGE_PERIOD, "The ticket's usage period is over", null);
        }

        return new JobResult<>(null, null);
    }

    /**
     * Stores the platform's last known location under the ticket id and activation time.
     */
    private void saveExtraInfo(@Nonnull final String ticketId, final long activationTimestamp) {
        final GeolocationData geolocationData = platformGeolocationService.getLastKnownLocation();
        final JobResult<Void> result = ticketActivationExtraInfoStorage.saveTicketActivationExtraInfo(
                ticketId,
                activationTimestamp,
                new TicketActivationExtraInfo(geolocationData));
        if (result.hasFailed()) {
            // The activation stands without its location.
            errorLogger.logSDKError(result.getFailure());
        }
    }

    /**
     * Wraps a code, a description and an optional cause into a failed result with no success
     * value.
     */
    @Nonnull
    private JobResult<Void> notifyError(
            @Nonnull final Integer code,
            @Nonnull final String description,
            @Nullable final Error cause) {
        return new JobResult<>(null, new ActivationError(code, description, cause));
    }
}
