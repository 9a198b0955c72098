/*
 * Orders tickets by id with the injected String comparator. As the last strategy in the
 * available-ticket composite, it settles any tie left by all earlier strategies.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.filter.strategy;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;

import java.util.Comparator;

public class IdStrategy implements Strategy {

    private Comparator<String> stringComparator;

    public IdStrategy(Comparator<String> stringComparator) {
        this.stringComparator = stringComparator;
    }

    @Override
    public int compare(final Ticket o1, final Ticket o2) {
        return stringComparator.compare(
            o1.getId(),
            o2.getId()
        );
    }
}
