/*
 * Orders tickets by the end timestamp of their validity period, using the injected Long
 * comparator. StrategyModule gives it an ascending one, so the ticket expiring soonest sorts
 * first.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.filter.strategy;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;

import java.util.Comparator;

public class ExpiringSoonStrategy implements Strategy {

    private Comparator<Long> longComparator;

    public ExpiringSoonStrategy(Comparator<Long> longComparator) {
        this.longComparator = longComparator;
    }

    @Override
    public int compare(Ticket o1, Ticket o2) {
        // Both tickets need a validity period.
        return longComparator.compare(
            o1.getValidityPeriod().getValidToTimestamp(),   // Date ticket expires
            o2.getValidityPeriod().getValidToTimestamp()
        );
    }
}
