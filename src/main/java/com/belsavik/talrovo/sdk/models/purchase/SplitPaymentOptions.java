/*
 * Holds a single minimum split-payment amount as an immutable value; equality and hash code depend
 * only on that number, so two instances built with the same amount are equal.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import java.util.Objects;

public class SplitPaymentOptions {

    /**
     * Stored exactly as passed; the constructor accepts any long, including zero or negative
     * values.
     */
    private final long minimumSplitPaymentAmount;

    public SplitPaymentOptions(final long minimumSplitPaymentAmount) {
        this.minimumSplitPaymentAmount = minimumSplitPaymentAmount;
    }

    public long getMinimumSplitPaymentAmount() {
        return minimumSplitPaymentAmount;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final SplitPaymentOptions that = (SplitPaymentOptions) o;
        return minimumSplitPaymentAmount == that.minimumSplitPaymentAmount;
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                minimumSplitPaymentAmount
        );
    }
}
