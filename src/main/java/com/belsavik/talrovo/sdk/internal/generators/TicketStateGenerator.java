/*
 * Binds one ticket to a state-lookup function so the ticket's state can be requested later with no
 * arguments.
 */
package com.belsavik.talrovo.sdk.internal.generators;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketState;
import com.belsavik.talrovo.sdk.jobs.ticket.state.GetTicketStateFunction;

public class TicketStateGenerator {

    private final Ticket ticket;
    private final GetTicketStateFunction getTicketStateFunction;

    public TicketStateGenerator(final Ticket ticket,
            final GetTicketStateFunction getTicketStateFunction) {
        this.ticket = ticket;
        this.getTicketStateFunction = getTicketStateFunction;
    }

    public TicketState generateTicketState() {
        // The function is applied again on every call and nothing is cached, so the result
        // reflects whatever the function returns at call time.
        return getTicketStateFunction.apply(ticket);
    }
}
