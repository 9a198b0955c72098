/*
 * Loads one ticket through GetTicketJob, with its ownership checks and timestamp updates, then
 * converts the result into a TicketSummary. A failure from either step comes back as a failure
 * result rather than as an exception.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.ticket.TicketAccessError;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;

import javax.annotation.Nonnull;

/**
 * Use case that executes the following steps:
 * <ul>
 *     <li>Gets a ticket</li>
 *     <li>Converts the ticket to a ticket summary</li>
 * </ul>
 */
public class GetTicketSummaryUseCase {

    @Nonnull
    private final GetTicketJob getTicketJob;
    @Nonnull
    private final TicketSummaryFactory ticketSummaryFactory;

    public GetTicketSummaryUseCase(
        @Nonnull final GetTicketJob getTicketJob,
        @Nonnull final TicketSummaryFactory ticketSummaryFactory
    ) {
        this.getTicketJob = getTicketJob;
        this.ticketSummaryFactory = ticketSummaryFactory;
    }

    @Nonnull
    public JobResult<TicketSummary> getTicketSummary(@Nonnull final String ticketId) {
        final JobResult<Ticket> getTicketResult = getTicketJob.execute(ticketId);

        if (getTicketResult.hasFailed()) {
            // The failure from GetTicketJob is passed on unchanged, not rewrapped, so its code and
            // domain stay visible to callers.
            return new JobResult<>(null, getTicketResult.getFailure());
        }

        try {
            final TicketSummary ticketSummary = ticketSummaryFactory.convert(getTicketResult.getSuccess());
            return new JobResult<>(ticketSummary, null);
        } catch (TicketSummaryBuilderException e){
            final Error error = new TicketAccessError(
                    TicketAccessError.CODE_MISSING_FIELD,
                    e.getLocalizedMessage()
            );
            return new JobResult<>(null, error);
        }
    }
}
