/*
 * Immutable value pairing a long amount and a currency code with a TopUpRestrictions object.
 * Equality needs the amount, the currency and the restrictions to match, and hashing uses the same
 * three fields.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import java.util.Objects;

import javax.annotation.Nonnull;

public class Pot {

    private final long amount;

    @Nonnull
    private final String currencyCode;

    @Nonnull
    private final TopUpRestrictions topUpRestrictions;

    public Pot(
            final long amount,
            @Nonnull final String currencyCode,
            @Nonnull final TopUpRestrictions topUpRestrictions) {
        this.amount = amount;
        this.currencyCode = currencyCode;
        this.topUpRestrictions = topUpRestrictions;
    }

    public long getAmount() {
        return amount;
    }

    @Nonnull
    public String getCurrencyCode() {
        return currencyCode;
    }

    @Nonnull
    public TopUpRestrictions getTopUpRestrictions() {
        return topUpRestrictions;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final Pot pot = (Pot) o;
        // The primitive amount check runs first, so pots with different amounts are rejected
        // before any string or restrictions comparison.
        return (amount == pot.amount
                && currencyCode.equals(pot.currencyCode))
                && topUpRestrictions.equals(pot.topUpRestrictions);
    }

    @Override
    public int hashCode() {
        // Hashing boxes amount and delegates to the restrictions' own hashCode, matching the
        // fields used in equals.
        return Objects.hash(amount, currencyCode, topUpRestrictions);
    }

}
