/*
 * Immutable amount held as a long together with a currency code string. Two values are equal only
 * when both the amount and the code match, so the same amount in two codes is unequal.
 */
package com.belsavik.talrovo.sdk.models.common;

import java.util.Objects;

import javax.annotation.Nonnull;

public class Money {

    private final long amount;
    @Nonnull
    private final String currencyCode;

    public Money(final long amount, @Nonnull final String currencyCode) {
        this.amount = amount;
        this.currencyCode = currencyCode;
    }

    public long getAmount() {
        return amount;
    }

    @Nonnull
    public String getCurrencyCode() {
        return currencyCode;
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        final Money money = (Money) object;
        // currencyCode.equals is called directly, so the @Nonnull constructor argument must hold;
        // the code match is case-sensitive.
        return amount == money.amount &&
            currencyCode.equals(money.currencyCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(amount, currencyCode);
    }
}
