/*
 * Immutable TopUpRestrictions implementation holding a currency code with long lower and upper
 * limits. The limits are exposed twice, as getLowerLimit/getUpperLimit and as the interface's
 * getMin/getMax, and both pairs return the same fields.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import java.util.Objects;

import javax.annotation.Nonnull;

public class Restrictions implements TopUpRestrictions {

    @Nonnull
    private final String currencyCode;

    private final long lowerLimit;

    private final long upperLimit;

    /**
     * The limits are stored as given; nothing here checks that lowerLimit is at most upperLimit.
     */
    public Restrictions(
            @Nonnull final String currencyCode,
            final long lowerLimit,
            final long upperLimit) {
        this.currencyCode = currencyCode;
        this.lowerLimit = lowerLimit;
        this.upperLimit = upperLimit;
    }

    @Nonnull
    public String getCurrencyCode() {
        return currencyCode;
    }

    public long getLowerLimit() {
        return lowerLimit;
    }

    public long getUpperLimit() {
        return upperLimit;
    }

    @Override
    public long getMin() {
        return lowerLimit;
    }

    @Override
    public long getMax() {
        return upperLimit;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final Restrictions that = (Restrictions) o;
        // Example: ("X", 5, 10) equals ("X", 5, 10), but a lowerLimit of 6 instead of 5 makes them
        // unequal even with the same currency and upper limit.
        return (Objects.equals(currencyCode, that.currencyCode)
                && lowerLimit == that.lowerLimit
                && upperLimit == that.upperLimit);
    }

    @Override
    public int hashCode() {
        return Objects.hash(currencyCode, lowerLimit, upperLimit);
    }

}
