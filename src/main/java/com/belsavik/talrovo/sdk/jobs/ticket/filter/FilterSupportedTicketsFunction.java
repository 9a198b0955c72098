/*
 * Keeps each ticket whose required features are all in the supported-feature list given at
 * construction. A ticket with a null or empty requirement list is always kept. Input order is
 * preserved and nothing is sorted.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.filter;

import com.belsavik.talrovo.sdk.helpers.CollectionUtils;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Filters a list of tickets based on supported features
 */
public class FilterSupportedTicketsFunction extends TicketFilteringFunction {

    private final List<String> supportedFeatures;

    public FilterSupportedTicketsFunction(
        final List<String> supportedFeatures
    ) {
        this.supportedFeatures = supportedFeatures;
    }

    @Nonnull
    @Override
    public List<Ticket> apply(@Nonnull final List<Ticket> tickets) {
        ArrayList<Ticket> supportedTickets = new ArrayList<>();

        for (final Ticket ticket : tickets) {
            final List<String> requiredFeatures = ticket.getRequiresFeature();

            if (CollectionUtils.isNullOrEmpty(requiredFeatures)) {
                supportedTickets.add(ticket);
            } else if (supportedFeatures.containsAll(requiredFeatures)) {
                supportedTickets.add(ticket);
            }
        }
        return supportedTickets;
    }
}
