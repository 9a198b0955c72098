/*
 * Records one adjustment to a refund as an optional reason text and a required Price. Comparing
 * amounts is left to Price.equals, which checks both currency and amount.
 */
package com.belsavik.talrovo.sdk.models.ticket;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class RefundAdjustment {
    @Nullable
    private final String reason;
    @Nonnull
    private final Price amount;

    public RefundAdjustment(@Nullable final String reason, @Nonnull final Price amount) {
        this.reason = reason;
        this.amount = amount;
    }

    @Nullable
    public String getReason() {
        return reason;
    }

    @Nonnull
    public Price getAmount() {
        return amount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RefundAdjustment that = (RefundAdjustment) o;
        // reason may be null on either side; two adjustments with null reasons are equal when
        // their prices match.
        return Objects.equals(reason, that.reason) &&
            amount.equals(that.amount);
    }

    @Override
    public int hashCode() {
        return Objects.hash(reason, amount);
    }

}
