/*
 * Holds the result of a purchase: an outcome string, the caller's request reference, a list of
 * PaymentReference entries, an optional purchase id and optional error text. All five fields are
 * final and set in the constructor. Equality and hashing span all five fields.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Model that acts as a container for a purchase response.
 */
public class PurchaseResponseV1 {
    /**
     * error and purchaseId are the only two fields allowed to be null, and equals compares them
     * through Objects.equals.
     */
    @Nullable
    private final String error;
    @Nonnull
    private final String outcome;
    @Nonnull
    private final List<PaymentReference> paymentReferences;
    @Nullable
    private final String purchaseId;
    @Nonnull
    private final String requestReference;

    public PurchaseResponseV1(
            @Nullable final String error,
            @Nonnull final String outcome,
            @Nonnull final List<PaymentReference> paymentReferences,
            @Nullable final String purchaseId,
            @Nonnull final String requestReference
    ) {
        this.error = error;
        this.outcome = outcome;
        // Stored as the caller's list reference, so later changes to that list change what
        // getPaymentReferences returns and how equals compares.
        this.paymentReferences = paymentReferences;
        this.purchaseId = purchaseId;
        this.requestReference = requestReference;
    }

    @Nullable
    public String getError() {
        return error;
    }

    @Nonnull
    public String getOutcome() {
        return outcome;
    }

    @Nonnull
    public List<PaymentReference> getPaymentReferences() {
        return paymentReferences;
    }

    @Nullable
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

        final PurchaseResponseV1 that = (PurchaseResponseV1) o;

        // outcome, paymentReferences and requestReference are dereferenced directly, so a null in
        // any of them on this side throws NullPointerException. A null on the other side simply
        // yields false.
        return Objects.equals(error, that.error) &&
                outcome.equals(that.outcome) &&
                paymentReferences.equals(that.paymentReferences) &&
                Objects.equals(purchaseId, that.purchaseId) &&
                requestReference.equals(that.requestReference);
    }

    @Override
    public int hashCode() {
        return Objects.hash(error, outcome, paymentReferences, purchaseId, requestReference);
    }
}
