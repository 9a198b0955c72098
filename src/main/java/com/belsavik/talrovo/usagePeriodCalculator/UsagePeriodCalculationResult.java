/*
 * Immutable value returned by UsagePeriodCalculator.calculateUsagePeriodEndTime. equals and
 * hashCode both use all four fields, so results compare by value and stay consistent as map keys.
 */
package com.belsavik.talrovo.usagePeriodCalculator;

import java.util.Objects;

/**
 * The usage period of an activated ticket: when it ends, how long it lasts, the minimum duration the
 * specification promises and whether the end of the ticket's validity cut it short.
 */
public class UsagePeriodCalculationResult {

    /**
     * Epoch milliseconds, already moved back to validToTimestamp when that is earlier than the end
     * the rules give.
     */
    private final long calculatedExpiryTimestamp;
    /**
     * The end minus the calculator's start (the later of activation and validFrom), never below 0.
     * For example, validFrom 1000 and validTo 600 give end 600, duration 0 and truncatedByExpiry
     * true.
     */
    private final long effectiveDurationMs;
    /**
     * Taken from the specification's min rule, or 0 without one. It is only carried for callers to
     * compare with effectiveDurationMs and never changes the end.
     */
    private final long minActivationDurationMs;
    private final boolean truncatedByExpiry;

    public UsagePeriodCalculationResult(
            final long calculatedExpiryTimestamp,
            final long effectiveDurationMs,
            final long minActivationDurationMs,
            final boolean truncatedByExpiry) {
        this.calculatedExpiryTimestamp = calculatedExpiryTimestamp;
        this.effectiveDurationMs = effectiveDurationMs;
        this.minActivationDurationMs = minActivationDurationMs;
        this.truncatedByExpiry = truncatedByExpiry;
    }

    public long getCalculatedExpiryTimestamp() {
        return calculatedExpiryTimestamp;
    }

    public long getEffectiveDurationMs() {
        return effectiveDurationMs;
    }

    public long getMinActivationDurationMs() {
        return minActivationDurationMs;
    }

    public boolean isTruncatedByExpiry() {
        return truncatedByExpiry;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // getClass rather than instanceof, so an instance of a subclass never equals an instance
        // of this class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final UsagePeriodCalculationResult that = (UsagePeriodCalculationResult) o;
        return calculatedExpiryTimestamp == that.calculatedExpiryTimestamp
                && effectiveDurationMs == that.effectiveDurationMs
                && minActivationDurationMs == that.minActivationDurationMs
                && truncatedByExpiry == that.truncatedByExpiry;
    }

    @Override
    public int hashCode() {
        return Objects.hash(calculatedExpiryTimestamp, effectiveDurationMs, minActivationDurationMs, truncatedByExpiry);
    }
}
