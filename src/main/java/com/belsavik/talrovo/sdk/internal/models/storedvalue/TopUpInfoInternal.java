/*
 * Immutable value gathering payment options, the current balance, the minimum and maximum top-up
 * amounts as Money, a top-up request ID and a ledger position. All six fields are required and
 * stored as given. The getters return the stored references directly, and equality and hashing
 * cover all six fields.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOptionsInternal;
import com.belsavik.talrovo.sdk.models.common.Money;

import java.util.Objects;

import javax.annotation.Nonnull;

public class TopUpInfoInternal {

    @Nonnull
    private final PaymentOptionsInternal paymentOptionsInternal;

    @Nonnull
    private final Money currentBalance;

    @Nonnull
    private final Money minimumTopUp;

    @Nonnull
    private final Money maximumTopUp;

    @Nonnull
    private final String topUpRequestId;

    @Nonnull
    private final String ledgerPosition;

    /**
     * Argument order matters: currentBalance, minimumTopUp and maximumTopUp are all Money, and
     * topUpRequestId and ledgerPosition are both String, so swapped arguments compile without
     * error.
     */
    public TopUpInfoInternal(
            @Nonnull final PaymentOptionsInternal paymentOptionsInternal,
            @Nonnull final Money currentBalance,
            @Nonnull final Money minimumTopUp,
            @Nonnull final Money maximumTopUp,
            @Nonnull final String topUpRequestId,
            @Nonnull final String ledgerPosition) {
        this.paymentOptionsInternal = paymentOptionsInternal;
        this.currentBalance = currentBalance;
        // No check compares minimum and maximum, so a minimum above the maximum is stored
        // unchanged.
        this.minimumTopUp = minimumTopUp;
        this.maximumTopUp = maximumTopUp;
        this.topUpRequestId = topUpRequestId;
        this.ledgerPosition = ledgerPosition;
    }

    @Nonnull
    public Money getCurrentBalance() {
        return currentBalance;
    }

    @Nonnull
    public Money getMinimumTopUp() {
        return minimumTopUp;
    }

    @Nonnull
    public Money getMaximumTopUp() {
        return maximumTopUp;
    }

    @Nonnull
    public String getTopUpRequestId() {
        return topUpRequestId;
    }

    @Nonnull
    public String getLedgerPosition() {
        return ledgerPosition;
    }

    @Nonnull
    public PaymentOptionsInternal getPaymentOptionsInternal() {
        return paymentOptionsInternal;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final TopUpInfoInternal that = (TopUpInfoInternal) o;
        // Each field is compared with its own equals, starting with paymentOptionsInternal, and
        // evaluation stops at the first mismatch; this depends on every field being non-null.
        return paymentOptionsInternal.equals(that.paymentOptionsInternal)
                && currentBalance.equals(that.currentBalance)
                && minimumTopUp.equals(that.minimumTopUp)
                && maximumTopUp.equals(that.maximumTopUp)
                && topUpRequestId.equals(that.topUpRequestId)
                && ledgerPosition.equals(that.ledgerPosition);
    }

    @Override
    public int hashCode() {
        // Uses the same six fields as equals, so equal instances hash alike.
        return Objects.hash(paymentOptionsInternal, currentBalance, minimumTopUp, maximumTopUp, topUpRequestId,
                ledgerPosition);
    }
}
