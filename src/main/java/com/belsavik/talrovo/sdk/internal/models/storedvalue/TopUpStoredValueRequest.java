/*
 * Immutable request carrying a Money amount, a list of Payment entries, a reason, a request
 * reference, a ledger position, an svaId and a user identity. All seven fields are required.
 * Equality compares every field and hashing uses the same seven, so equal requests hash alike.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import com.belsavik.talrovo.sdk.internal.models.purchase.Payment;
import com.belsavik.talrovo.sdk.models.common.Money;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

public class TopUpStoredValueRequest {

    @Nonnull
    private final Money amount;

    @Nonnull
    private final List<Payment> payments;

    @Nonnull
    private final String reason;

    @Nonnull
    private final String requestReference;

    @Nonnull
    private final String ledgerPosition;

    @Nonnull
    private final String svaId;

    @Nonnull
    private final UserIdentity userIdentity;

    /**
     * Parameter order differs from the getter order, and reason, requestReference, ledgerPosition
     * and svaId are all Strings, so swapped arguments compile silently.
     */
    public TopUpStoredValueRequest(
            @Nonnull final Money amount,
            @Nonnull final List<Payment> payments,
            @Nonnull final String reason,
            @Nonnull final String requestReference,
            @Nonnull final String ledgerPosition,
            @Nonnull final String svaId,
            @Nonnull final UserIdentity userIdentity) {
        this.amount = amount;
        // The payments list is kept by reference, so later changes the caller makes to it appear
        // through getPayments and alter equals and hashCode.
        this.payments = payments;
        this.reason = reason;
        this.requestReference = requestReference;
        this.ledgerPosition = ledgerPosition;
        this.svaId = svaId;
        this.userIdentity = userIdentity;
    }

    @Nonnull
    public Money getAmount() {
        return amount;
    }

    @Nonnull
    public List<Payment> getPayments() {
        return payments;
    }

    @Nonnull
    public String getReason() {
        return reason;
    }

    @Nonnull
    public String getRequestReference() {
        return requestReference;
    }

    @Nonnull
    public String getSvaId() {
        return svaId;
    }

    @Nonnull
    public UserIdentity getUserIdentity() {
        return userIdentity;
    }

    @Nonnull
    public String getLedgerPosition() {
        return ledgerPosition;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final TopUpStoredValueRequest that = (TopUpStoredValueRequest) o;
        // Payments are compared with List.equals, which requires the same elements in the same
        // order; fields are dereferenced directly, relying on none being null.
        return amount.equals(that.amount)
                && payments.equals(that.payments)
                && reason.equals(that.reason)
                && requestReference.equals(that.requestReference)
                && ledgerPosition.equals(that.ledgerPosition)
                && svaId.equals(that.svaId)
                && userIdentity.equals(that.userIdentity);
    }

    @Override
    public int hashCode() {
        // Changing this argument order changes the hash values but keeps them consistent with
        // equals.
        return Objects
                .hash(amount, payments, reason, requestReference, ledgerPosition, svaId, userIdentity);
    }

}
