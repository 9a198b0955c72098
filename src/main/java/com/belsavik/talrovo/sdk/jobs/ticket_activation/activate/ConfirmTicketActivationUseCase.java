/*
 * Confirms an activation preview. After the entitlement check it reloads the ticket and compares
 * the number of activations used now with the number the preview recorded. Only when they match
 * does it run ActivateTicketJob for the preview's ticket. The comparison rejects a preview that no
 * longer describes the ticket, and a mismatch fails with CODE_PREVIEW_OUT_OF_DATE. A Factory
 * creates one use case per preview with shared collaborators.
 */
package com.belsavik.talrovo.sdk.jobs.ticket_activation.activate;

import com.belsavik.talrovo.sdk.error.ticket.TicketValidationError;
import com.belsavik.talrovo.sdk.error.ticket_activation.ActivationError;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketJob;
import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationPreview;

import javax.annotation.Nonnull;

/**
 * Activates the ticket of an activation preview, provided no activation of the ticket happened since the preview.
 */
public class ConfirmTicketActivationUseCase implements UseCase<Void> {

    /**
     * Numbered after ActivateTicketJob's codes 101 to 104, and returned in an ActivationError like
     * them.
     */
    static final int CODE_PREVIEW_OUT_OF_DATE = 105;

    @Nonnull
    private final ApiEntitlements apiEntitlements;
    @Nonnull
    private final ActivateTicketJob activateTicketJob;
    @Nonnull
    private final GetTicketJob getTicketJob;
    @Nonnull
    private final TicketActivationPreview ticketActivationPreview;

    ConfirmTicketActivationUseCase(
            @Nonnull final ApiEntitlements apiEntitlements,
            @Nonnull final ActivateTicketJob activateTicketJob,
            @Nonnull final GetTicketJob getTicketJob,
            @Nonnull final TicketActivationPreview ticketActivationPreview) {
        this.apiEntitlements = apiEntitlements;
        this.activateTicketJob = activateTicketJob;
        this.getTicketJob = getTicketJob;
        this.ticketActivationPreview = ticketActivationPreview;
    }

    @Nonnull
    @Override
    public JobResult<Void> execute() {
        // Without the validation entitlement, neither the ticket nor the preview's counts are
        // read.
        if (!apiEntitlements.hasTicketValidation()) {
            return new JobResult<>(null, new TicketValidationError(
                    TicketValidationError.CODE_NO_ENTITLEMENT,
                    TicketValidationError.DESCRIPTION_NO_ENTITLEMENT));
        }

        final String ticketId = ticketActivationPreview.getTicketId();
        final JobResult<Ticket> getTicketResult = getTicketJob.execute(ticketId);
        if (getTicketResult.hasFailed()) {
            return new JobResult<>(null, getTicketResult.getFailure());
        }

        // The counts are compared with equals on boxed values, so a null count at preview time
        // never matches. For example, a preview taken with 1 activation used and a ticket now at 2
        // is rejected, while 1 and 1 go on.
        final Integer activationsAtPreview = ticketActivationPreview.getActivationSummary().getActivationsUsed();
        final Integer activationsNow = getTicketResult.getSuccess().getActivationDetails().getActivations();
        if (!activationsNow.equals(activationsAtPreview)) {
            return new JobResult<>(null, new ActivationError(
                    CODE_PREVIEW_OUT_OF_DATE,
                    "The ticket was activated since the preview",
                    null));
        }

        // Passing the count check does not skip any rule: ActivateTicketJob reloads the ticket and
        // runs all its own checks before saving.
        return activateTicketJob.execute(ticketId);
    }

    /**
     * Creates the use case for an activation preview.
     */
    public static class Factory {

        @Nonnull
        private final ApiEntitlements apiEntitlements;
        @Nonnull
        private final ActivateTicketJob activateTicketJob;
        @Nonnull
        private final GetTicketJob getTicketJob;

        public Factory(
                @Nonnull final ApiEntitlements apiEntitlements,
                @Nonnull final ActivateTicketJob activateTicketJob,
                @Nonnull final GetTicketJob getTicketJob) {
            this.apiEntitlements = apiEntitlements;
            this.activateTicketJob = activateTicketJob;
            this.getTicketJob = getTicketJob;
        }

        @Nonnull
        public ConfirmTicketActivationUseCase create(@Nonnull final TicketActivationPreview ticketActivationPreview) {
            return new ConfirmTicketActivationUseCase(
                    apiEntitlements,
                    activateTicketJob,
                    getTicketJob,
                    ticketActivationPreview);
        }
    }
}
