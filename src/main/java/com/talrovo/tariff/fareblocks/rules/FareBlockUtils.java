/*
 * Static helpers that the rule classes use to copy inputs into sets and maps that later changes to
 * the source cannot reach. They also seed validity maps and render sets as text.
 */
package com.talrovo.tariff.fareblocks.rules;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FareBlockUtils {
    /**
     * Duplicate members collapse, and the returned set stays mutable.
     */
    static <T> Set<T> mutableSet(T... members) {
        Set<T> set = new HashSet<>();
        for (T member : members) {
            set.add(member);
        }
        return set;
    }

    /**
     * Copies before wrapping, so later edits to members do not show in the result. Null gives an
     * empty set.
     */
    public static <T> Set<T> immutableSet(Collection<T> members) {
        Set<T> mutableSet = new HashSet<T>();
        if (members != null) {
            mutableSet.addAll(members);
        }
        return Collections.unmodifiableSet(mutableSet);
    }

    /**
     * Marks every id VALID.
     */
    static Map<Integer, RuleValidity> validRuleMapFromSet(Set<Integer> validRules) {
        Map<Integer, RuleValidity> map = new HashMap<>();
        for (Integer ruleId : validRules) {
            map.put(ruleId, RuleValidity.VALID);
        }
        return map;
    }

    // Entries of map1 take precedence over those of map2
    static <K, V> Map<K, V> mergeIntoImmutableMap(Map<K, V> map1, Map<K, V> map2) {
        // Example: map2 {1: INVALID, 2: VALID} and map1 {1: VALID} give {1: VALID, 2: VALID},
        // because map1 is copied last and overwrites. Either map may be null.
        Map<K, V> result = new HashMap<>();

        if (map2 != null) {
            result.putAll(map2);
        }
        if (map1 != null) {
            result.putAll(map1);
        }

        return Collections.unmodifiableMap(result);
    }

    /**
     * Example: name "lines", set {A, B} and appendAmpersand true append " & lines = (A | B)". A
     * set of sets {{1, 2}, {3}} renders as "({ 1 & 2 } | { 3 })". Item order follows the set's
     * iteration order, and the return value is always true.
     */
    static boolean appendSet(StringBuilder buffer, String name, Set set, boolean appendAmpersand) {
        boolean shouldAppendAmpersandNext = true;

        if (appendAmpersand) {
            buffer.append(" & ");
        }

        buffer.append(name);
        buffer.append(" = (");

        boolean isFirst = true;

        for (Object item : set) {
            if (!isFirst) {
                buffer.append(" | ");
            }
            isFirst = false;

            if (item instanceof Collection) {
                buffer.append("{ ");
                boolean isFirstInnerItem = true;
                for (Object innerItem : (Collection) item) {
                    if (!isFirstInnerItem) {
                        buffer.append(" & ");
                    }
                    isFirstInnerItem = false;
                    buffer.append(innerItem);
                }
                buffer.append(" }");
            } else {
                buffer.append(item);
            }
        }

        buffer.append(')');
        return shouldAppendAmpersandNext;
    }
}
