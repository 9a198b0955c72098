/*
 * Holds the fields of a stored-value top-up reply in final fields. The constructor assigns all
 * seven once, and each getter returns its field unchanged. equals and hashCode compare and hash
 * the same seven fields, so the two stay consistent.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentReference;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * API response model for Stored Value top up.
 */
@SuppressWarnings("unused")
public class TopUpStoredValueResponse {
    /**
     * Null when the reply carries no balance; as an Integer rather than an int, a missing balance
     * stays distinct from a zero balance.
     */
    @Nullable private final Integer balance;
    @Nullable private final String error;
    @Nonnull private final String outcome;
    @Nullable private final String currencyCode;
    @Nonnull private final List<PaymentReference> paymentReferences;
    @Nullable private final String purchaseId;
    @Nonnull private final String requestReference;

    /**
     * Stores each argument as given, with no null checks or copying. The list reference is shared
     * with the caller, so later changes to that list show through getPaymentReferences and alter
     * equals and hashCode.
     */
    public TopUpStoredValueResponse(@Nullable Integer balance,
                                    @Nullable String error,
                                    @Nonnull String outcome,
                                    @Nullable String currencyCode,
                                    @Nonnull List<PaymentReference> paymentReferences,
                                    @Nullable String purchaseId,
                                    @Nonnull String requestReference) {
        this.balance = balance;
        this.error = error;
        this.outcome = outcome;
        this.currencyCode = currencyCode;
        this.paymentReferences = paymentReferences;
        this.purchaseId = purchaseId;
        this.requestReference = requestReference;
    }

    @Nullable
    public Integer getBalance() {
        return balance;
    }

    @Nullable
    public String getError() {
        return error;
    }

    @Nonnull
    public String getOutcome() {
        return outcome;
    }

    @Nullable
    public String getCurrencyCode() {
        return currencyCode;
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
        final TopUpStoredValueResponse thisResponse = (TopUpStoredValueResponse) o;
        // True only when every field matches; the negated OR stops at the first mismatch. Nullable
        // fields use Objects.equals, where two nulls match. outcome, paymentReferences and
        // requestReference call equals directly, so they must be non-null here.
        return !(
            !Objects.equals(balance, thisResponse.balance)
                || !Objects.equals(error, thisResponse.error)
                || !outcome.equals(thisResponse.outcome)
                || !Objects.equals(currencyCode, thisResponse.currencyCode)
                || !paymentReferences.equals(thisResponse.paymentReferences)
                || !Objects.equals(purchaseId, thisResponse.purchaseId)
                || !requestReference.equals(thisResponse.requestReference)
        );
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal responses give equal hashes; a
        // null field contributes 0 to the hash.
        return Objects.hash(
            balance,
            error,
            outcome,
            currencyCode,
            paymentReferences,
            purchaseId,
            requestReference
        );
    }
}
