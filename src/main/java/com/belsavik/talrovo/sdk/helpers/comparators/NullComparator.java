/*
 * Orders a pair containing a null so the null sorts after the other value.
 */
package com.belsavik.talrovo.sdk.helpers.comparators;

import java.util.Comparator;

class NullComparator implements Comparator<Object> {

    @Override
    public int compare(Object lhs, Object rhs) {
        // Sort null to the end.
        if (lhs == null && rhs == null) {
            return 0;
        }
        // Callers pass at least one null: a null lhs returns 1, otherwise rhs is null and -1
        // results.
        return lhs == null ? 1 : -1;
    }
}
