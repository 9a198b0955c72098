/*
 * Converts tickets to summaries in input order, all or nothing: the first
 * TicketSummaryBuilderException discards the summaries built so far and returns one
 * CODE_MISSING_FIELD failure carrying the exception's message. An empty input list yields a
 * successful empty list.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.ticket.TicketAccessError;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class GetTicketSummaryListJob {

    @Nonnull
    private final TicketSummaryFactory ticketSummaryFactory;


    public GetTicketSummaryListJob(@Nonnull final TicketSummaryFactory ticketSummaryFactory) {
        this.ticketSummaryFactory = ticketSummaryFactory;
    }

    @Nonnull
    public JobResult<List<TicketSummary>> execute(@Nonnull final List<Ticket> tickets) {
        try {
            final List<TicketSummary> ticketSummaryList = new ArrayList<>();
            for (Ticket ticket : tickets) {
                ticketSummaryList.add(ticketSummaryFactory.convert(ticket));
            }
            return new JobResult<>(ticketSummaryList, null);
        } catch (TicketSummaryBuilderException e){
            final Error error = new TicketAccessError(
                TicketAccessError.CODE_MISSING_FIELD,
                e.getLocalizedMessage()
            );
            return new JobResult<>(null, error);
        }
    }
}
