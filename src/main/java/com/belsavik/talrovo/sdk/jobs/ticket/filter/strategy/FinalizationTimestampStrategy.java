/*
 * Orders tickets by finalization timestamp with the injected Long comparator. StrategyModule wires
 * a descending comparator, so the most recently finalized ticket sorts first.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.filter.strategy;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;

import java.util.Comparator;

public class FinalizationTimestampStrategy implements Strategy {

    private Comparator<Long> longComparator;

    FinalizationTimestampStrategy(Comparator<Long> longComparator) {
        this.longComparator = longComparator;
    }

    @Override
    public int compare(final Ticket o1, final Ticket o2) {
        return longComparator.compare(
            o1.getFinalizationTimestamp(),
            o2.getFinalizationTimestamp()
        );
    }
}
