/*
 * Splits tickets into active ones and ones in the LIVE, BEFORE_VP or LIVE_UNUSABLE states, and
 * sorts each group with its own comparator. It returns the active group followed by the available
 * group; tickets in neither group are dropped. The nested Factory builds instances in two parts:
 * the available-ticket comparator is a composite led by the caller's strategy, with the factory's
 * preset strategies behind it, and the active-ticket comparator is shared by all instances.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.filter;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketState;
import com.belsavik.talrovo.sdk.jobs.ticket.filter.strategy.CompositeStrategyFactory;
import com.belsavik.talrovo.sdk.jobs.ticket.filter.strategy.Strategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Filters a list of tickets into active tickets followed by available tickets, each sorted by its own strategy
 */
public class FilterAvailableTicketsFunction extends TicketFilteringFunction {

    @Nonnull
    private final Strategy availableTicketsSortStrategy;
    @Nonnull
    private final Strategy activeTicketsSortStrategy;

    FilterAvailableTicketsFunction(
        @Nonnull final Strategy availableTicketsSortStrategy,
        @Nonnull final Strategy activeTicketsSortStrategy
    ) {
        this.availableTicketsSortStrategy = availableTicketsSortStrategy;
        this.activeTicketsSortStrategy = activeTicketsSortStrategy;
    }

    @Nonnull
    @Override
    public List<Ticket> apply(@Nonnull final List<Ticket> tickets) {
        final ArrayList<Ticket> activeTickets = new ArrayList<>();
        final ArrayList<Ticket> availableTickets = new ArrayList<>();
        EnumSet<TicketState> availableTicketStates = EnumSet.of(TicketState.LIVE, TicketState.BEFORE_VP, TicketState.LIVE_UNUSABLE);

        for (final Ticket ticket : tickets) {
            TicketState ticketState = ticket.getState();

            // isActive is checked first, so a state that is active and also in the available set
            // goes only to the active group; no ticket is added twice.
            if (ticketState.isActive()) {
                activeTickets.add(ticket);
            } else if (availableTicketStates.contains(ticketState)) {
                availableTickets.add(ticket);
            }
        }

        // Collections.sort is stable, so tickets the comparator ranks equal keep their input
        // order.
        Collections.sort(activeTickets, activeTicketsSortStrategy);
        Collections.sort(availableTickets, availableTicketsSortStrategy);

        // Active tickets always come before available ones, whatever the strategies. For example,
        // input [available X, active Y] gives [Y, X].
        activeTickets.addAll(availableTickets);

        // A new list is returned and the input list is left unchanged; empty input gives an empty
        // list.
        return activeTickets;
    }

    public static class Factory {
        private CompositeStrategyFactory availableTicketsSortStrategyFactory;
        private Strategy activeTicketsSortStrategy;

        public Factory(CompositeStrategyFactory availableTicketsSortStrategyFactory, Strategy activeTicketsSortStrategy) {
            this.availableTicketsSortStrategyFactory = availableTicketsSortStrategyFactory;
            this.activeTicketsSortStrategy = activeTicketsSortStrategy;
        }

        @Nonnull
        public FilterAvailableTicketsFunction create(@Nonnull Strategy secondaryStrategy) {
            return new FilterAvailableTicketsFunction(
                    availableTicketsSortStrategyFactory.create(secondaryStrategy),
                    activeTicketsSortStrategy
            );
        }
    }
}
