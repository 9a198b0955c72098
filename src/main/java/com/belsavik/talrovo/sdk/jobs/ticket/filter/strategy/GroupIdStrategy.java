/*
 * Orders tickets by group id with the injected String comparator. In the available-ticket
 * composite it is the first tie-breaker after the primary strategy, so tickets ranked equal there
 * are grouped by id.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.filter.strategy;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;

import java.util.Comparator;

public class GroupIdStrategy implements Strategy {

    private final Comparator<String> stringComparator;

    GroupIdStrategy(Comparator<String> stringComparator) {
        this.stringComparator = stringComparator;
    }

    @Override
    public int compare(final Ticket o1, final Ticket o2) {
        return stringComparator.compare(
                o1.getGroupId(),
                o2.getGroupId()
        );
    }
}
