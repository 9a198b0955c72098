/*
 * Orders tickets by their integer group sort index with the injected comparator, which is
 * ascending as wired. In the available-ticket composite it breaks ties left by the group id
 * comparison.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.filter.strategy;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;

import java.util.Comparator;

public class GroupSortIndexStrategy implements Strategy {

    private Comparator<Integer> integerComparator;

    GroupSortIndexStrategy(Comparator<Integer> integerComparator) {
        this.integerComparator = integerComparator;
    }

    @Override
    public int compare(final Ticket o1, final Ticket o2) {
        return integerComparator.compare(
                o1.getGroupSortIndex(),
                o2.getGroupSortIndex()
        );
    }
}
