/*
 * Entry point for activating a ticket by id without a preview. It checks that the API entitlements
 * allow ticket validation, loads the ticket, and then hands the id to ActivateTicketJob. A Factory
 * holds the shared collaborators and creates one use case per ticket id.
 */
package com.belsavik.talrovo.sdk.jobs.ticket_activation.activate;

import com.belsavik.talrovo.sdk.error.ticket.TicketValidationError;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketJob;

import javax.annotation.Nonnull;

/**
 * Activates a ticket straight away, without a preview.
 */
public class ActivateTicketUseCase implements UseCase<Void> {

    @Nonnull
    private final ActivateTicketJob activateTicketJob;
    @Nonnull
    private final GetTicketJob getTicketJob;
    @Nonnull
    private final ApiEntitlements apiEntitlements;
    @Nonnull
    private final String ticketId;

    ActivateTicketUseCase(
            @Nonnull final ActivateTicketJob activateTicketJob,
            @Nonnull final GetTicketJob getTicketJob,
            @Nonnull final ApiEntitlements apiEntitlements,
            @Nonnull final String ticketId) {
        this.activateTicketJob = activateTicketJob;
        this.getTicketJob = getTicketJob;
        this.apiEntitlements = apiEntitlements;
        this.ticketId = ticketId;
    }

    @Nonnull
    @Override
    public JobResult<Void> execute() {
        // The entitlement check comes first, so without the entitlement no ticket is read and the
        // error is a TicketValidationError rather than an activation error.
        if (!apiEntitlements.hasTicketValidation()) {
            return new JobResult<>(null, new TicketValidationError(
                    TicketValidationError.CODE_NO_ENTITLEMENT,
                    TicketValidationError.DESCRIPTION_NO_ENTITLEMENT));
        }

        // Loading here lets a missing or unreadable ticket come back with the ticket job's own
        // error unchanged, whereas ActivateTicketJob would wrap the same failure in an
        // ActivationError.
        final JobResult<Ticket> getTicketResult = getTicketJob.execute(ticketId);
        if (getTicketResult.hasFailed()) {
            return new JobResult<>(null, getTicketResult.getFailure());
        }

        return activateTicketJob.execute(ticketId);
    }

    /**
     * Creates the use case for a ticket.
     */
    public static class Factory {

        @Nonnull
        private final ActivateTicketJob activateTicketJob;
        @Nonnull
        private final GetTicketJob getTicketJob;
        @Nonnull
        private final ApiEntitlements apiEntitlements;

        public Factory(
                @Nonnull final ActivateTicketJob activateTicketJob,
                @Nonnull final GetTicketJob getTicketJob,
                @Nonnull final ApiEntitlements apiEntitlements) {
            this.activateTicketJob = activateTicketJob;
            this.getTicketJob = getTicketJob;
            this.apiEntitlements = apiEntitlements;
        }

        /**
         * Each call creates a new use case bound to the given id; the jobs and entitlements are
         * shared between them.
         */
        @Nonnull
        public ActivateTicketUseCase create(@Nonnull final String ticketId) {
            return new ActivateTicketUseCase(activateTicketJob, getTicketJob, apiEntitlements, ticketId);
        }
    }
}
