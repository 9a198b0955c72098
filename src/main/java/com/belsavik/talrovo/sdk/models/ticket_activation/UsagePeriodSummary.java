/*
 * Holds the result of a usage period calculation: an optional expiry date, two durations in
 * milliseconds and a truncation flag. All four are set once by the constructor. The expiry date is
 * handed out through CopyUtils.nullableCopyOf rather than as the stored reference, while the
 * primitives are returned directly. Equality and hashing cover all four fields.
 */
package com.belsavik.talrovo.sdk.models.ticket_activation;

import com.belsavik.talrovo.sdk.helpers.CopyUtils;

import java.util.Date;
import java.util.Objects;

import javax.annotation.Nullable;

/**
 * <p>
 * A {@link UsagePeriodSummary} object corresponds to the usage period summary for an activation of a ticket:
 * the calculated expiry date, the effective and minimum activation durations, and whether the period was
 * truncated by expiry.
 * <p>
 * Instances of this class are immutable.
 */
public class UsagePeriodSummary {

    /**
     * May be null, and it is the only field that can be absent.
     */
    @Nullable
    private final Date calculatedExpiryDate;
    private final long effectiveDurationInMilliseconds;
    private final long minimumActivationDurationInMilliseconds;
    private final boolean truncatedByExpiry;

    /**
     * There are no range checks, so negative or zero durations are stored as passed.
     */
    public UsagePeriodSummary(
            @Nullable final Date calculatedExpiryDate,
            final long effectiveDurationInMilliseconds,
            final long minimumActivationDurationInMilliseconds,
            final boolean truncatedByExpiry) {
        this.calculatedExpiryDate = calculatedExpiryDate;
        this.effectiveDurationInMilliseconds = effectiveDurationInMilliseconds;
        this.minimumActivationDurationInMilliseconds = minimumActivationDurationInMilliseconds;
        this.truncatedByExpiry = truncatedByExpiry;
    }

    @Nullable
    public Date getCalculatedExpiryDate() {
        return CopyUtils.nullableCopyOf(calculatedExpiryDate);
    }

    public long getEffectiveDurationInMilliseconds() {
        return effectiveDurationInMilliseconds;
    }

    public long getMinimumActivationDurationInMilliseconds() {
        return minimumActivationDurationInMilliseconds;
    }

    public boolean isTruncatedByExpiry() {
        return truncatedByExpiry;
    }

    @Override
    public boolean equals(final Object o) {

        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final UsagePeriodSummary that = (UsagePeriodSummary) o;

        // Objects.equals handles a null expiry date on either side. For two Dates it compares
        // their millisecond instants, so distinct Date objects for the same moment match.
        return Objects.equals(calculatedExpiryDate, that.calculatedExpiryDate)
                && effectiveDurationInMilliseconds == that.effectiveDurationInMilliseconds
                && minimumActivationDurationInMilliseconds == that.minimumActivationDurationInMilliseconds
                && truncatedByExpiry == that.truncatedByExpiry;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the primitives and accepts a null date, and it uses the same fields
        // that equals compares.
        return Objects.hash(calculatedExpiryDate, effectiveDurationInMilliseconds, minimumActivationDurationInMilliseconds, truncatedByExpiry);
    }
}
