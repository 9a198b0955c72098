/*
 * Immutable body of a top-up request to an external funds provider, holding the Money amount, a
 * ledger position, a reason, a request reference, an svaId and a UserIdentity.
 * ExternalTopUpRequest wraps one of these, and because its equals and hashCode call into this
 * class, two requests compare equal only when their bodies match field by field.
 */
package com.belsavik.talrovo.sdk.models.storedvalue;

import com.belsavik.talrovo.sdk.models.common.Money;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * Request body that is used in the external Top Up request to an external funds provider.
 *
 */
public class ExternalTopUpRequestBody {

    @Nonnull
    private final Money amount;
    @Nonnull
    private final String ledgerPosition;
    @Nonnull
    private final String reason;
    @Nonnull
    private final String requestReference;
    @Nonnull
    private final String svaId;
    @Nonnull
    private final UserIdentity userIdentity;

    /**
     * Fields are assigned without null or format checks; the javax.annotation Nonnull markers
     * document the contract but are not enforced at runtime.
     */
    public ExternalTopUpRequestBody(
            @Nonnull final Money amount,
            @Nonnull final String ledgerPosition, 
            @Nonnull final String reason,
            @Nonnull final String requestReference,
            @Nonnull final String svaId,
            @Nonnull final UserIdentity userIdentity
    ) {
        this.amount = amount;
        this.ledgerPosition = ledgerPosition;
        this.reason = reason;
        this.requestReference = requestReference;
        this.svaId = svaId;
        this.userIdentity = userIdentity;
    }
    
    @Nonnull
    public Money getAmount() { return amount; }

    @Nonnull
    public String getLedgerPosition() { return ledgerPosition; }

    @Nonnull
    public String getReason() { return reason; }

    @Nonnull
    public String getRequestReference() { return requestReference; }

    @Nonnull
    public String getSvaId() { return svaId; }

    @Nonnull
    public UserIdentity getUserIdentity() { return userIdentity; }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final ExternalTopUpRequestBody that = (ExternalTopUpRequestBody) o;
        // Objects.equals is used on every field even though all are marked non-null, so a null
        // field compares equal to a null in the same field rather than throwing. The amount and
        // userIdentity comparisons delegate to Money and UserIdentity equals.
        return Objects.equals(amount, that.amount)
                && Objects.equals(ledgerPosition, that.ledgerPosition)
                && Objects.equals(reason, that.reason)
                && Objects.equals(requestReference, that.requestReference)
                && Objects.equals(svaId, that.svaId)
                && Objects.equals(userIdentity, that.userIdentity);
    }

    @Override
    public int hashCode() {
        return Objects.hash(amount, ledgerPosition, reason, requestReference, svaId, userIdentity);
    }
}
