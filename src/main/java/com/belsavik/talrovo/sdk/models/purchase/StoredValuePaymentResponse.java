/*
 * Wraps a purchase id as an immutable value that equals and hashCode compare only by that id.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * Class representing the response to a stored value payment.
 */
public class StoredValuePaymentResponse {

    @Nonnull
    private final String purchaseId;

    public StoredValuePaymentResponse(@Nonnull final String purchaseId) {
        this.purchaseId = purchaseId;
    }

    @Nonnull
    public String getPurchaseId() {
        return purchaseId;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final StoredValuePaymentResponse that = (StoredValuePaymentResponse) o;
        // Objects.equals is used here, so a null id passed despite the @Nonnull mark compares
        // without throwing; Objects.hash in hashCode likewise accepts null.
        return Objects.equals(purchaseId, that.purchaseId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                purchaseId
        );
    }
}
