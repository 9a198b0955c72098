/*
 * Immutable description of an available top-up: the payment options, the current balance, the
 * minimum and maximum top-up amounts and a request identifier. It carries no nullability
 * annotations, but equals calls equals directly on each of this object's fields, so a comparison
 * needs all of them to be non-null.
 */
package com.belsavik.talrovo.sdk.models.storedvalue;

import com.belsavik.talrovo.sdk.models.common.Money;

import java.util.Objects;

public class TopUpInfo {

    /**
     * The nested options object is compared through TopUpPaymentOptions.equals, which takes in its
     * flags and all three of its lists.
     */
    private final TopUpPaymentOptions paymentOptions;
    private final Money currentBalance;
    private final Money minimumTopUp;
    private final Money maximumTopUp;
    private final String topUpRequestId;

    /**
     * Nothing relates minimumTopUp, maximumTopUp and currentBalance to one another; all values are
     * stored as given.
     */
    public TopUpInfo(
        final TopUpPaymentOptions paymentOptions,
        final Money currentBalance,
        final Money minimumTopUp,
        final Money maximumTopUp,
        final String topUpRequestId
    ) {
        this.paymentOptions = paymentOptions;
        this.currentBalance = currentBalance;
        this.minimumTopUp = minimumTopUp;
        this.maximumTopUp = maximumTopUp;
        this.topUpRequestId = topUpRequestId;
    }

    public TopUpPaymentOptions getPaymentOptions() {
        return paymentOptions;
    }

    public Money getCurrentBalance() {
        return currentBalance;
    }

    public Money getMinimumTopUp() {
        return minimumTopUp;
    }

    public Money getMaximumTopUp() {
        return maximumTopUp;
    }

    public String getTopUpRequestId() {
        return topUpRequestId;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final TopUpInfo that = (TopUpInfo) o;
        return paymentOptions.equals(that.paymentOptions)
            && currentBalance.equals(that.currentBalance)
            && minimumTopUp.equals(that.minimumTopUp)
            && maximumTopUp.equals(that.maximumTopUp)
            && topUpRequestId.equals(that.topUpRequestId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(paymentOptions, currentBalance, minimumTopUp, maximumTopUp, topUpRequestId);
    }
}
