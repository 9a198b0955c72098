/*
 * Wraps a ticket's id and payload list, together with the jobs for dynamic payloads and ticket
 * reads, into a new BarcodeInternalGenerator. It first refuses a ticket whose payload list is null
 * or empty.
 */
package com.belsavik.talrovo.sdk.jobs.barcode;

import com.belsavik.talrovo.sdk.error.ticket.TicketValidationError;
import com.belsavik.talrovo.sdk.helpers.CollectionUtils;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketJob;

import javax.annotation.Nonnull;

/**
 * Gives the barcode generator of a ticket that has barcodes.
 */
public class GetBarcodeGeneratorJob {

    @Nonnull
    private final GenerateDynamicPayloadJob generateDynamicPayloadJob;
    @Nonnull
    private final GetTicketJob getTicketJob;

    public GetBarcodeGeneratorJob(
            @Nonnull final GenerateDynamicPayloadJob generateDynamicPayloadJob,
            @Nonnull final GetTicketJob getTicketJob) {
        this.generateDynamicPayloadJob = generateDynamicPayloadJob;
        this.getTicketJob = getTicketJob;
    }

    @Nonnull
    public JobResult<BarcodeInternalGenerator> getBarcodeGenerator(@Nonnull final Ticket ticket) {
        // Needed because the generator falls back to the first payload and would fail on an empty
        // list.
        if (CollectionUtils.isNullOrEmpty(ticket.getPayloads())) {
            return new JobResult<>(null, new TicketValidationError(
                    TicketValidationError.CODE_NO_BARCODE_PAYLOADS_IN_TICKET,
                    TicketValidationError.DESCRIPTION_NO_BARCODE_PAYLOADS_IN_TICKET));
        }
        // Only the id is kept, not the ticket object, so dynamic barcodes read the ticket again on
        // each generation.
        return new JobResult<>(new BarcodeInternalGenerator(
                ticket.getId(),
                ticket.getPayloads(),
                generateDynamicPayloadJob,
                getTicketJob), null);
    }
}
