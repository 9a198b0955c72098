/*
 * Holds the result of a purchase: an outcome string, a list of PaymentTransaction entries, a
 * required purchase id, the caller's request reference and optional error text. All five fields
 * are final and set in the constructor. Equality and hashing span all five fields.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PurchaseResponseV2 {
    /**
     * error is the only field allowed to be null, and equals compares it through Objects.equals.
     */
    @Nullable
    private final String error;
    @Nonnull
    private final String outcome;
    @Nonnull
    private final List<PaymentTransaction> transactions;
    @Nonnull
    private final String purchaseId;
    @Nonnull
    private final String requestReference;

    public PurchaseResponseV2(
            @Nullable final String error,
            @Nonnull final String outcome,
            @Nonnull final List<PaymentTransaction> transactions,
            @Nonnull final String purchaseId,
            @Nonnull final String requestReference
    ) {
        this.error = error;
        this.outcome = outcome;
        // Stored as the caller's list reference, so later changes to that list show through
        // getTransactions and affect equality.
        this.transactions = transactions;
        this.purchaseId = purchaseId;
        this.requestReference = requestReference;
    }

    @Nullable
    public String getError() {
        return error;
    }

    @Nonnull
    public List<PaymentTransaction> getTransactions() {
        return transactions;
    }

    @Nonnull
    public String getOutcome() {
        return outcome;
    }

    @Nonnull
    public String getPurchaseId() {
        return purchaseId;
    }

    @Nonnull
    public String getRequestReference() {
        return requestReference;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final PurchaseResponseV2 that = (PurchaseResponseV2) o;

        // The four @Nonnull fields are dereferenced directly, so a null in any of them on this
        // side throws NullPointerException. Objects equal here also produce the same Objects.hash
        // value.
        return Objects.equals(error, that.error) &&
                outcome.equals(that.outcome) &&
                transactions.equals(that.transactions) &&
                purchaseId.equals(that.purchaseId) &&
                requestReference.equals(that.requestReference);
    }

    @Override
    public int hashCode() {
        return Objects.hash(error, outcome, transactions, purchaseId, requestReference);
    }
}
