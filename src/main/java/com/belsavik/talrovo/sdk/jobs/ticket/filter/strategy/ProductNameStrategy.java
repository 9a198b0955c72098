/*
 * Orders tickets by product name with the injected String comparator, which is ascending as wired.
 * In the available-ticket composite it runs after fare type and before id.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.filter.strategy;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;

import java.util.Comparator;

public class ProductNameStrategy implements Strategy {

    private Comparator<String> stringComparator;

    ProductNameStrategy(Comparator<String> stringComparator) {
        this.stringComparator = stringComparator;
    }

    @Override
    public int compare(final Ticket o1, final Ticket o2) {
        return stringComparator.compare(
            o1.getProductName(),
            o2.getProductName()
        );
    }
}
