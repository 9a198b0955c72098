/*
 * Orders strings by String.compareTo and hands any comparison with a null side to the injected
 * NullComparator.
 */
package com.belsavik.talrovo.sdk.helpers.comparators;

import java.util.Comparator;

/**
 * Sorts strings in ascending natural order, nulls last.
 */
public class StringComparatorAscending implements Comparator<String> {
    private final NullComparator nullComparator;

    StringComparatorAscending(NullComparator nullComparator) {
        this.nullComparator = nullComparator;
    }

    @Override
    public int compare(final String lhs, final String rhs) {
        if (lhs == null || rhs == null) {
            return nullComparator.compare(lhs, rhs);
        }
        // compareTo compares UTF-16 code units, so case matters: "B" (66) sorts before "a" (97).
        return lhs.compareTo(rhs);
    }
}
