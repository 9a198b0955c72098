/*
 * Guards access to a ticket's barcode generator in a fixed order. The app must hold the ticket
 * validation entitlement, the ticket must load by id and be active, and it must have payloads.
 * Only then is the internal generator wrapped in the public BarcodeGenerator. Each step returns at
 * the first failure, so later steps never run for a refused request. The Factory holds the shared
 * jobs and entitlements and binds each use case to one ticket id.
 */
package com.belsavik.talrovo.sdk.jobs.barcode;

import com.belsavik.talrovo.sdk.error.ticket.TicketValidationError;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketJob;

import javax.annotation.Nonnull;

/**
 * Gives the barcode generator of an active ticket.
 */
public class GetBarcodeGeneratorUseCase implements UseCase<BarcodeGenerator> {

    @Nonnull
    private final GetTicketJob getTicketJob;
    @Nonnull
    private final GetBarcodeGeneratorJob getBarcodeGeneratorJob;
    @Nonnull
    private final ApiEntitlements apiEntitlements;
    @Nonnull
    private final String ticketId;

    GetBarcodeGeneratorUseCase(
            @Nonnull final GetTicketJob getTicketJob,
            @Nonnull final GetBarcodeGeneratorJob getBarcodeGeneratorJob,
            @Nonnull final ApiEntitlements apiEntitlements,
            @Nonnull final String ticketId) {
        this.getTicketJob = getTicketJob;
        this.getBarcodeGeneratorJob = getBarcodeGeneratorJob;
        this.apiEntitlements = apiEntitlements;
        this.ticketId = ticketId;
    }

    @Nonnull
    @Override
    public JobResult<BarcodeGenerator> execute() {
        // Checked before any storage read, so an app without the entitlement never loads the
        // ticket.
        if (!apiEntitlements.hasTicketValidation()) {
            return new JobResult<>(null, new TicketValidationError(
                    TicketValidationError.CODE_NO_ENTITLEMENT,
                    TicketValidationError.DESCRIPTION_NO_ENTITLEMENT));
        }

        final JobResult<Ticket> getTicketResult = getTicketJob.execute(ticketId);
        if (getTicketResult.hasFailed()) {
            // Load failures are passed on unchanged.
            return new JobResult<>(null, getTicketResult.getFailure());
        }

        final Ticket ticket = getTicketResult.getSuccess();
        // Checked once, when the generator is made; for dynamic payloads GenerateDynamicPayloadJob
        // checks the state again on each generation, so a ticket that later stops being active
        // gets no dynamic payload.
        if (!ticket.getState().isActive()) {
            return new JobResult<>(null, new TicketValidationError(
                    TicketValidationError.CODE_INCORRECT_TICKET_STATE,
                    TicketValidationError.DESCRIPTION_INCORRECT_TICKET_STATE));
        }

        // Refuses a ticket without payloads.
        final JobResult<BarcodeInternalGenerator> generatorResult = getBarcodeGeneratorJob.getBarcodeGenerator(ticket);
        if (generatorResult.hasFailed()) {
            return new JobResult<>(null, generatorResult.getFailure());
        }
        // The public wrapper exposes only primary barcode generation.
        return new JobResult<>(new BarcodeGenerator(generatorResult.getSuccess()), null);
    }

    /**
     * Creates the use case for a ticket.
     */
    public static class Factory {

        @Nonnull
        private final GetTicketJob getTicketJob;
        @Nonnull
        private final GetBarcodeGeneratorJob getBarcodeGeneratorJob;
        @Nonnull
        private final ApiEntitlements apiEntitlements;

        public Factory(
                @Nonnull final GetTicketJob getTicketJob,
                @Nonnull final GetBarcodeGeneratorJob getBarcodeGeneratorJob,
                @Nonnull final ApiEntitlements apiEntitlements) {
            this.getTicketJob = getTicketJob;
            this.getBarcodeGeneratorJob = getBarcodeGeneratorJob;
            this.apiEntitlements = apiEntitlements;
        }

        @Nonnull
        public GetBarcodeGeneratorUseCase create(@Nonnull final String ticketId) {
            // Each call gives a new use case bound to this ticket id.
            return new GetBarcodeGeneratorUseCase(getTicketJob, getBarcodeGeneratorJob, apiEntitlements, ticketId);
        }
    }
}
