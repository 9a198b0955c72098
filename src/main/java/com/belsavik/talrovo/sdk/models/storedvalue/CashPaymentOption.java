/*
 * Immutable value for one cash payment method, naming its type and the Money bounds of the amounts
 * it accepts. The constructor stores both limits as given and does not compare them with each
 * other.
 */
package com.belsavik.talrovo.sdk.models.storedvalue;

import com.belsavik.talrovo.sdk.models.common.Money;

import java.util.Objects;

import javax.annotation.Nonnull;

public class CashPaymentOption {

    @Nonnull
    private final String type;
    @Nonnull
    private final Money lowerLimit;
    @Nonnull
    private final Money upperLimit;

    public CashPaymentOption(@Nonnull String type,
                             @Nonnull Money lowerLimit,
                             @Nonnull Money upperLimit) {
        this.type = type;
        this.lowerLimit = lowerLimit;
        this.upperLimit = upperLimit;
    }

    @Nonnull
    public String getType() { return type; }

    @Nonnull
    public Money getLowerLimit() { return lowerLimit; }

    @Nonnull
    public Money getUpperLimit() { return upperLimit; }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final CashPaymentOption that = (CashPaymentOption) o;
        // Equality depends on Money's own equals for both limits, so two options match only when
        // the type and both bounds match as Money defines it.
        return Objects.equals(type, that.type) && Objects.equals(lowerLimit, that.lowerLimit) && Objects.equals(upperLimit, that.upperLimit);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, lowerLimit, upperLimit);
    }
}
