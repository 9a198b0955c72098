package com.belsavik.talrovo.sdk.jobs.ticket.filter;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Strategy used for filtering and sorting a list of tickets.
 */
abstract class TicketFilteringFunction {

    /**
     * Filters and sorts the supplied list of tickets.
     *
     * @param tickets a list of tickets which should be filtered and sorted
     * @return the filtered and sorted list of tickets
     */
    abstract List<Ticket> apply(@Nonnull final List<Ticket> tickets);
}
