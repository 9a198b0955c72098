/*
 * Keeps only tickets whose state is USED, EXPIRED, REFUNDED or CANCELLED, and sorts them with the
 * comparator given at construction. It returns a new list and leaves the input list untouched.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.filter;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketState;
import com.belsavik.talrovo.sdk.jobs.ticket.filter.strategy.Strategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Filters a list of tickets to only include those in a historical state and sort based on the specified strategy.
 */
public class FilterHistoricalTicketsFunction extends TicketFilteringFunction {

    @Nonnull
    private final Strategy historicalTicketsSortStrategy;

    public FilterHistoricalTicketsFunction(@Nonnull final Strategy historicalTicketsSortStrategy) {
        this.historicalTicketsSortStrategy = historicalTicketsSortStrategy;
    }

    @Nonnull
    @Override
    public List<Ticket> apply(@Nonnull final List<Ticket> tickets) {
        ArrayList<Ticket> historicalTickets = new ArrayList<>();
        EnumSet<TicketState> historicalStates = EnumSet.of(TicketState.USED, TicketState.EXPIRED, TicketState.REFUNDED,
                TicketState.CANCELLED);

        for (final Ticket ticket : tickets) {
            TicketState ticketState = ticket.getState();

            // Tickets in any other state are dropped, so input with no historical tickets gives an
            // empty list.
            if (historicalStates.contains(ticketState)) {
                historicalTickets.add(ticket);
            }
        }

        // The sort is stable, so tickets the strategy ranks equal keep their original relative
        // order.
        Collections.sort(historicalTickets, historicalTicketsSortStrategy);

        return historicalTickets;
    }
}
