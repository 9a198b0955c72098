/*
 * Orders Longs from largest to smallest while still placing null values last.
 */
package com.belsavik.talrovo.sdk.helpers.comparators;

import java.util.Comparator;

public class LongComparatorDescending implements Comparator<Long> {
    private final NullComparator nullComparator;

    LongComparatorDescending(NullComparator nullComparator) {
        this.nullComparator = nullComparator;
    }

    @Override
    public int compare(final Long lhs, final Long rhs) {
        if (lhs == null || rhs == null) {
            // Null ordering is not reversed here, so nulls stay at the end even in descending
            // order.
            return nullComparator.compare(lhs, rhs);
        }
        return rhs.compareTo(lhs);
    }
}
