/*
 * Orders tickets by activation start timestamp, using whichever Long comparator is injected.
 * StrategyModule supplies a descending one, so later starts come first.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.filter.strategy;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;

import java.util.Comparator;

public class ActivationStartStrategy implements Strategy {

    private final Comparator<Long> longComparator;

    public ActivationStartStrategy(Comparator<Long> longComparator) {
        this.longComparator = longComparator;
    }

    @Override
    public int compare(Ticket o1, Ticket o2) {
        // Both tickets need activation details; the two timestamps go to the comparator as boxed
        // Longs.
        return longComparator.compare(
            o1.getActivationDetails().getActivationStartTimestamp(),    // Date ticket starts being used
            o2.getActivationDetails().getActivationStartTimestamp()
        );
    }
}
