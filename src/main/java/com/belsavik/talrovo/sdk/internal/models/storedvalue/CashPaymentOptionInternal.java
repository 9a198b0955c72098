/*
 * Immutable description of one cash payment option: a type, a lower and an upper Money limit, and
 * three identifying strings. The constructor stores the limits as given without comparing them.
 * Equality compares all six fields and hashing uses the same six, keeping the two consistent for
 * use in sets and as map keys.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import com.belsavik.talrovo.sdk.models.common.Money;

import java.util.Objects;

import javax.annotation.Nonnull;

public class CashPaymentOptionInternal {

    @Nonnull
    private final String type;

    @Nonnull
    private final Money lowerLimit;

    @Nonnull
    private final Money upperLimit;

    @Nonnull
    private final String billerId;

    @Nonnull
    private final String upc;

    @Nonnull
    private final String url;

    public CashPaymentOptionInternal(
            @Nonnull final String type,
            @Nonnull final Money lowerLimit,
            @Nonnull final Money upperLimit,
            @Nonnull final String billerId,
            @Nonnull final String upc,
            @Nonnull final String url) {
        this.type = type;
        this.lowerLimit = lowerLimit;
        this.upperLimit = upperLimit;
        this.billerId = billerId;
        this.upc = upc;
        this.url = url;
    }

    @Nonnull
    public String getType() {
        return type;
    }

    @Nonnull
    public Money getLowerLimit() {
        return lowerLimit;
    }

    @Nonnull
    public Money getUpperLimit() {
        return upperLimit;
    }

    @Nonnull
    public String getBillerId() {
        return billerId;
    }

    @Nonnull
    public String getUpc() {
        return upc;
    }

    @Nonnull
    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final CashPaymentOptionInternal that = (CashPaymentOptionInternal) o;
        // Fields are compared with their own equals, relying on the non-null constructor contract;
        // the chain stops at the first mismatch.
        return type.equals(that.type)
                && lowerLimit.equals(that.lowerLimit)
                && upperLimit.equals(that.upperLimit)
                && billerId.equals(that.billerId)
                && upc.equals(that.upc)
                && url.equals(that.url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, lowerLimit, upperLimit, billerId, upc, url);
    }
}
