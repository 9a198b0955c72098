/*
 * Orders Integers from smallest to largest and places null values last.
 */
package com.belsavik.talrovo.sdk.helpers.comparators;

import java.util.Comparator;

public class IntegerComparatorAscending implements Comparator<Integer> {

    private NullComparator nullComparator;

    IntegerComparatorAscending(NullComparator nullComparator) {
        this.nullComparator = nullComparator;
    }

    @Override
    public int compare(final Integer lhs, final Integer rhs) {
        // Any null pair goes to NullComparator: null after non-null, two nulls equal.
        if (lhs == null || rhs == null) {
            return nullComparator.compare(lhs, rhs);
        }
        return lhs.compareTo(rhs);
    }
}
