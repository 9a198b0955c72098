/*
 * Represents an amount of money as a currency code string and an Integer amount, fixed once
 * constructed and compared by value.
 */
package com.belsavik.talrovo.sdk.models.ticket;

import java.util.Objects;

import javax.annotation.Nonnull;

public class Price {
    
    @Nonnull
    private final String currencyCode;
    @Nonnull
    private final Integer amount;

    public Price(@Nonnull final String currencyCode, @Nonnull final Integer amount) {
        this.currencyCode = currencyCode;
        this.amount = amount;
    }

    @Nonnull
    public String getCurrencyCode() {
        return currencyCode;
    }

    @Nonnull
    public Integer getAmount() {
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
        final Price price = (Price) o;
        // amount is compared with Integer.equals, not ==, so Price("EUR", 1000) equals another
        // Price("EUR", 1000) even when the two Integer objects are distinct.
        return currencyCode.equals(price.currencyCode) &&
            amount.equals(price.amount);
    }

    @Override
    public int hashCode() {
        return Objects.hash(currencyCode, amount);
    }

}
