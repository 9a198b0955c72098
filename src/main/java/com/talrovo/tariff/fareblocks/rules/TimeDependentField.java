/*
 * Tells whether a millisecond timestamp falls within a time-based condition.
 */
package com.talrovo.tariff.fareblocks.rules;

public interface TimeDependentField {
    boolean isEventWithinRange(long timestamp);
}
