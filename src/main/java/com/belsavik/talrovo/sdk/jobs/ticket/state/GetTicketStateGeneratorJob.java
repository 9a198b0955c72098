/*
 * Builds a TicketStateGenerator for a given ticket, passing in the single GetTicketStateFunction
 * held here so that every generator this job creates applies the same state rules.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.state;

import com.belsavik.talrovo.sdk.internal.generators.TicketStateGenerator;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;

public class GetTicketStateGeneratorJob {

    private final GetTicketStateFunction getTicketStateFunction;

    public GetTicketStateGeneratorJob(
            GetTicketStateFunction getTicketStateFunction) {
        this.getTicketStateFunction = getTicketStateFunction;
    }

    public TicketStateGenerator getTicketStateGeneratorWithTicket(Ticket ticket) {
        return new TicketStateGenerator(ticket, getTicketStateFunction);
    }
}
