/*
 * Works out a ticket's current TicketState from its stored state, the current time, its validity
 * period, its activation details, its usage period and its fare blocks. The checks run in a fixed
 * order and the first one that matches decides the result. That order is: stored finalized or
 * UNKNOWN states, then before validity, past validity, over the activation limit, inside the
 * activation window, at the activation limit, outside the usage period, outside the fare blocks,
 * and LIVE for everything else. A failed usage-period lookup is logged and yields UNKNOWN.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.state;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketState;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.fare_blocks.FareBlocksMatcherJob;
import com.belsavik.talrovo.sdk.jobs.ticket.usage_period.UsagePeriodProcessorJob;
import com.belsavik.talrovo.sdk.models.ticket.UsagePeriodInfo;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class GetTicketStateFunction {

    /**
     * This is two minutes in milliseconds. It is subtracted from the valid-from and
     * activation-start times so that a ticket counts as started that much earlier.
     */
    static final int ACTIVATION_START_LENIENCY_PERIOD_MILLIS = 120000;
    @Nonnull
    private final CurrentTimeProvider currentTimeProvider;
    @Nonnull
    private final UsagePeriodProcessorJob usagePeriodProcessorJob;
    @Nonnull
    private final ErrorLogger errorLogger;
    @Nonnull
    private final FareBlocksMatcherJob fareBlocksMatcherJob;

    public GetTicketStateFunction(
            @Nonnull CurrentTimeProvider currentTimeProvider,
            @Nonnull UsagePeriodProcessorJob usagePeriodProcessorJob,
            @Nonnull ErrorLogger errorLogger,
            @Nonnull FareBlocksMatcherJob fareBlocksMatcherJob) {
        this.currentTimeProvider = currentTimeProvider;
        this.usagePeriodProcessorJob = usagePeriodProcessorJob;
        this.errorLogger = errorLogger;
        this.fareBlocksMatcherJob = fareBlocksMatcherJob;
    }

    public TicketState apply(Ticket ticket) {
        TicketState baseTicketState = ticket.getState();
        if (baseTicketState.isFinalized() || baseTicketState == TicketState.UNKNOWN) {
            return baseTicketState;
        }

        long now = currentTimeProvider.provide();

        // Before the lenient valid-from time, a ticket that has already used all its activations
        // is USED; otherwise it is BEFORE_VP.
        if (now < getLenientValidFromTimestamp(ticket)) {
            if (isMaxActivationsReached(ticket)) {
                return TicketState.USED;
            }
            return TicketState.BEFORE_VP;
        }

        // Valid-to is exclusive, so at exactly that instant the ticket is already USED, or EXPIRED
        // if it was never activated.
        if (now >= ticket.getValidityPeriod().getValidToTimestamp()) {
            if (hasActivations(ticket)) {
                return TicketState.USED;
            }
            return TicketState.EXPIRED;
        }

        // Exceeding the limit is checked before the activation window, but merely reaching it is
        // checked after. With a limit of 3 and an open window, 3 activations give ACTIVE while 4
        // give USED.
        if (isMaxActivationsExceeded(ticket)) {
            return TicketState.USED;
        }

        if (isWithinActivationWindow(now, ticket)) {
            return TicketState.ACTIVE;
        }

        if (isMaxActivationsReached(ticket)) {
            return TicketState.USED;
        }

        // The usage-period lookup is only reached for tickets that are in validity, not active and
        // under their activation limit.
        JobResult<UsagePeriodInfo> result = usagePeriodProcessorJob.execute(ticket);
        if (result.hasFailed()) {
            errorLogger.logSDKError(result.getFailure());
            return TicketState.UNKNOWN;
        }

        UsagePeriodInfo usagePeriodInfo = result.getSuccess();
        // A usage-period ticket outside its period is USED if it was ever activated, and
        // LIVE_UNUSABLE otherwise.
        if (usagePeriodInfo.isUsagePeriodTicket() && !usagePeriodInfo.isInUsagePeriod()) {
            if (hasActivations(ticket)) {
                return TicketState.USED;
            }
            return TicketState.LIVE_UNUSABLE;
        }

        List<Integer> fareBlocks = getFareBlocks(ticket);
        // Fare blocks are matched against the same now value used for every earlier check.
        if (!fareBlocksMatcherJob.isTicketInFareBlocks(fareBlocks, now)) {
            return TicketState.LIVE_UNUSABLE;
        }

        return TicketState.LIVE;
    }

    private boolean isWithinActivationWindow(long now, @Nonnull Ticket ticket) {
        @Nullable Long lenientActivationStartTimestamp =
                getLenientActivationStartTimestamp(ticket);
        Long activationEndTimestamp = ticket.getActivationDetails().getActivationEndTimestamp();
        // The window runs from two minutes before activation start up to, but not including,
        // activation end; a ticket with no activation start is never inside it.
        return lenientActivationStartTimestamp != null
                && now >= lenientActivationStartTimestamp
                && now < activationEndTimestamp;
    }

    @Nonnull
    private Long getLenientValidFromTimestamp(@Nonnull Ticket ticket) {
        Long activationStartTimestamp =
                ticket.getActivationDetails().getActivationStartTimestamp();
        Long validFromTimestamp = ticket.getValidityPeriod().getValidFromTimestamp();
        if (activationStartTimestamp == null) {
            return validFromTimestamp;
        }
        return validFromTimestamp - ACTIVATION_START_LENIENCY_PERIOD_MILLIS;
    }

    @Nullable
    private Long getLenientActivationStartTimestamp(@Nonnull Ticket ticket) {
        Long activationStartTimestamp =
                ticket.getActivationDetails().getActivationStartTimestamp();
        if (activationStartTimestamp == null) {
            return null;
        }
        return activationStartTimestamp - ACTIVATION_START_LENIENCY_PERIOD_MILLIS;
    }

    private boolean isMaxActivationsReached(@Nonnull Ticket ticket) {
        Integer activations = ticket.getActivationDetails().getActivations();
        Integer maxActivations = ticket.getActivationDetails().getMaxActivations();
        // A null maximum means the ticket has no activation limit, so this check never reports the
        // limit as reached.
        return maxActivations != null && activations >= maxActivations;
    }

    private boolean isMaxActivationsExceeded(@Nonnull Ticket ticket) {
        Integer activations = ticket.getActivationDetails().getActivations();
        Integer maxActivations = ticket.getActivationDetails().getMaxActivations();
        // This uses a strict comparison, unlike isMaxActivationsReached, so it is true only when
        // activations are above the maximum.
        return maxActivations != null && activations > maxActivations;
    }

    private boolean hasActivations(@Nonnull Ticket ticket) {
        return ticket.getActivationDetails().getActivations() > 0;
    }

    @Nullable
    private List<Integer> getFareBlocks(@Nonnull Ticket ticket) {
        List<Integer> fareBlocks = ticket.getFareBlocks();
        if (fareBlocks != null) {
            return fareBlocks;
        }
        return ticket.getTransportModes();
    }

}
