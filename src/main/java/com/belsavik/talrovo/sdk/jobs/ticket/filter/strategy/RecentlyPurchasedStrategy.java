/*
 * Orders tickets by purchase timestamp with the injected Long comparator. StrategyModule passes a
 * descending one, so the newest purchase comes first when RECENTLY_PURCHASED is selected.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.filter.strategy;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;

import java.util.Comparator;

public class RecentlyPurchasedStrategy implements Strategy {

    private Comparator<Long> longComparator;

    RecentlyPurchasedStrategy(Comparator<Long> longComparator) {
        this.longComparator = longComparator;
    }

    @Override
    public int compare(final Ticket o1, final Ticket o2) {
        return longComparator.compare(
            o1.getPurchasedTimestamp(),
            o2.getPurchasedTimestamp()
        );
    }
}
