/*
 * Builds a preview of activating one ticket without activating it. execute first checks the
 * brand's ticket validation entitlement. It then loads the ticket through GetTicketJob and rejects
 * it if it is already active, has no activations left or is not live, in that order, so a ticket
 * failing several checks reports only the first. Only for a ticket with zero activations does it
 * ask GetUsagePeriodCalculationResultJob for the period a first activation would start. The
 * preview pairs that period with the current activation summary, and the Factory holds the shared
 * collaborators and makes one use case per ticket id.
 */
package com.belsavik.talrovo.sdk.jobs.ticket_activation.activate;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.ticket.TicketValidationError;
import com.belsavik.talrovo.sdk.error.ticket_activation.ActivationError;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketState;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.ticket.get.ActivationSummaryFactory;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketJob;
import com.belsavik.talrovo.sdk.jobs.ticket.usage_period.GetUsagePeriodCalculationResultJob;
import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationPreview;
import com.belsavik.talrovo.sdk.models.ticket_activation.UsagePeriodSummary;
import com.belsavik.talrovo.usagePeriodCalculator.UsagePeriodCalculationResult;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Previews the activation of a ticket: what the ticket's activations look like now, and, for a ticket whose usage
 * period starts with its first activation, the usage period that activating now would give.
 */
public class RequestTicketActivationPreviewUseCase implements UseCase<TicketActivationPreview> {

    @Nonnull
    private final GetTicketJob getTicketJob;
    @Nonnull
    private final ActivationSummaryFactory activationSummaryFactory;
    @Nonnull
    private final GetUsagePeriodCalculationResultJob getUsagePeriodCalculationResultJob;
    @Nonnull
    private final UsagePeriodSummaryFactory usagePeriodSummaryFactory;
    @Nonnull
    private final ApiEntitlements apiEntitlements;
    @Nonnull
    private final HasRemainingActivationsPredicate hasRemainingActivationsPredicate;
    /**
     * The ticket the preview is for; it is fixed per instance, so one use case serves a single
     * ticket.
     */
    @Nonnull
    private final String ticketId;

    /**
     * Package-private, so outside code gets instances through Factory.create, where every
     * collaborator is shared and only the ticket id varies.
     */
    RequestTicketActivationPreviewUseCase(
            @Nonnull final GetTicketJob getTicketJob,
            @Nonnull final ActivationSummaryFactory activationSummaryFactory,
            @Nonnull final GetUsagePeriodCalculationResultJob getUsagePeriodCalculationResultJob,
            @Nonnull final UsagePeriodSummaryFactory usagePeriodSummaryFactory,
            @Nonnull final ApiEntitlements apiEntitlements,
            @Nonnull final HasRemainingActivationsPredicate hasRemainingActivationsPredicate,
            @Nonnull final String ticketId) {
        this.getTicketJob = getTicketJob;
        this.activationSummaryFactory = activationSummaryFactory;
        this.getUsagePeriodCalculationResultJob = getUsagePeriodCalculationResultJob;
        this.usagePeriodSummaryFactory = usagePeriodSummaryFactory;
        this.apiEntitlements = apiEntitlements;
        this.hasRemainingActivationsPredicate = hasRemainingActivationsPredicate;
        this.ticketId = ticketId;
    }

    @Nonnull
    @Override
    public JobResult<TicketActivationPreview> execute() {
        // Checked before any ticket lookup, so a brand without ticket validation gets a
        // TicketValidationError rather than an ActivationError, and no lookup is made.
        if (!apiEntitlements.hasTicketValidation()) {
            return new JobResult<>(null, new TicketValidationError(
                    TicketValidationError.CODE_NO_ENTITLEMENT,
                    TicketValidationError.DESCRIPTION_NO_ENTITLEMENT));
        }

        final JobResult<Ticket> getTicketResult = getTicketJob.execute(ticketId);
        if (getTicketResult.hasFailed()) {
            // The lookup failure is passed through unchanged, not wrapped in an ActivationError.
            return new JobResult<>(null, getTicketResult.getFailure());
        }
        final Ticket ticket = getTicketResult.getSuccess();

        final TicketState state = ticket.getState();
        // Already-active comes first, so an active ticket that also has no activations left
        // reports CODE_ALREADY_ACTIVE.
        if (state.isActive()) {
            return notifyError(ActivationError.CODE_ALREADY_ACTIVE, "The ticket is already active", null);
        }
        // The predicate treats a missing maximum as unlimited; with a maximum of 3 and 3
        // activations made, 3 < 3 is false and the preview fails here.
        if (!hasRemainingActivationsPredicate.test(ticket.getActivationDetails())) {
            return notifyError(
                    ActivateTicketJob.CODE_NO_REMAINING_ACTIVATIONS, "The ticket has no activations left", null);
        }
        // Checked after the activation count, so a non-live ticket with no activations left
        // reports CODE_NO_REMAINING_ACTIVATIONS; the message names the state by its broker name.
        if (!state.isLive()) {
            return notifyError(
                    ActivateTicketJob.CODE_NOT_ACTIVATABLE,
                    "A ticket in state " + state.getBrokerName() + " cannot be activated",
                    null);
        }

        // Stays null for a ticket that has been activated before, and when the calculation
        // succeeds with no result; the preview then carries no usage period.
        UsagePeriodSummary usagePeriodSummary = null;
        // Only the first activation starts the usage period, so later activations have no new
        // period to preview.
        if (ticket.getActivationDetails().getActivations() == 0) {
            final JobResult<UsagePeriodCalculationResult> usagePeriodResult =
                    getUsagePeriodCalculationResultJob.execute(ticket);
            if (usagePeriodResult.hasFailed()) {
                // A calculation failure becomes an ActivationError that keeps the calculation
                // error as its cause.
                return notifyError(900, "Unexpected error.", usagePeriodResult.getFailure());
            }
            if (usagePeriodResult.getSuccess() != null) {
                usagePeriodSummary = usagePeriodSummaryFactory.create(usagePeriodResult.getSuccess());
            }
        }

        // The activation summary describes the activations made so far, built from the same
        // activation details the checks above read.
        final TicketActivationPreview preview = new TicketActivationPreview(
                ticketId,
                activationSummaryFactory.create(ticket.getActivationDetails()),
                usagePeriodSummary);
        return new JobResult<>(preview, null);
    }

    @Nonnull
    private JobResult<TicketActivationPreview> notifyError(
            @Nonnull final Integer code,
            @Nonnull final String description,
            @Nullable final Error cause) {
        // Every rejection after the ticket lookup goes through here, so each one is an
        // ActivationError with the given code and optional cause.
        return new JobResult<>(null, new ActivationError(code, description, cause));
    }

    /**
     * Creates the use case for a ticket.
     */
    public static class Factory {

        @Nonnull
        private final GetTicketJob getTicketJob;
        @Nonnull
        private final ActivationSummaryFactory activationSummaryFactory;
        @Nonnull
        private final GetUsagePeriodCalculationResultJob getUsagePeriodCalculationResultJob;
        @Nonnull
        private final UsagePeriodSummaryFactory usagePeriodSummaryFactory;
        @Nonnull
        private final ApiEntitlements apiEntitlements;
        @Nonnull
        private final HasRemainingActivationsPredicate hasRemainingActivationsPredicate;

        public Factory(
                @Nonnull final GetTicketJob getTicketJob,
                @Nonnull final ActivationSummaryFactory activationSummaryFactory,
                @Nonnull final GetUsagePeriodCalculationResultJob getUsagePeriodCalculationResultJob,
                @Nonnull final UsagePeriodSummaryFactory usagePeriodSummaryFactory,
                @Nonnull final ApiEntitlements apiEntitlements,
                @Nonnull final HasRemainingActivationsPredicate hasRemainingActivationsPredicate) {
            this.getTicketJob = getTicketJob;
            this.activationSummaryFactory = activationSummaryFactory;
            this.getUsagePeriodCalculationResultJob = getUsagePeriodCalculationResultJob;
            this.usagePeriodSummaryFactory = usagePeriodSummaryFactory;
            this.apiEntitlements = apiEntitlements;
            this.hasRemainingActivationsPredicate = hasRemainingActivationsPredicate;
        }

        /**
         * Each call builds a new use case that shares this factory's collaborators.
         */
        @Nonnull
        public RequestTicketActivationPreviewUseCase create(@Nonnull final String ticketId) {
            return new RequestTicketActivationPreviewUseCase(
                    getTicketJob,
                    activationSummaryFactory,
                    getUsagePeriodCalculationResultJob,
                    usagePeriodSummaryFactory,
                    apiEntitlements,
                    hasRemainingActivationsPredicate,
                    ticketId);
        }
    }
}
