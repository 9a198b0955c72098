/*
 * Compares two tickets with a list of strategies in order and returns the first nonzero result, so
 * each later strategy only breaks ties left by the earlier ones.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.filter.strategy;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;

import java.util.Comparator;
import java.util.List;

/**
 * Used to chain comparators together.
 */
public class CompositeStrategy implements Strategy {

    private List<Strategy> comparators;

    CompositeStrategy(List<Strategy> comparators) {
        this.comparators = comparators;
    }

    @Override
    public int compare(Ticket o1, Ticket o2) {

        int comparatorReturnValue = 0;

        // Example: if the first strategy gives 0 and the second gives -1, the result is -1 and the
        // rest are skipped. An empty list yields 0.
        for (Comparator comparator : comparators) {
            // Evaluate comparator
            comparatorReturnValue = comparator.compare(o1, o2);

            // Check if comparator has found a difference
            if (comparatorReturnValue != 0) {
                break;
            }
        }

        return comparatorReturnValue;
    }
}
