/*
 * Immutable value holding the single identifier returned for a stored value purchase, with
 * equality and hashing based only on that identifier.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A response confirming a stored value purchase.
 */
public class StoredValuePurchaseResponse {

    @Nonnull
    private final String svaPurchaseId;

    public StoredValuePurchaseResponse(@Nonnull final String svaPurchaseId) {
        this.svaPurchaseId = svaPurchaseId;
    }

    /**
     * The ID of the stored value purchase.
     */
    @Nonnull
    public String getSvaPurchaseId() {
        return svaPurchaseId;
    }

    @Override
    public boolean equals(@Nullable final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final StoredValuePurchaseResponse that = (StoredValuePurchaseResponse) o;
        // Objects.equals keeps this comparison from throwing even if the identifier was passed as
        // null despite the annotation.
        return Objects.equals(svaPurchaseId, that.svaPurchaseId);
    }

    @Override
    public int hashCode() {
        // The hash comes from the same single field as equals, so equal responses always hash
        // alike.
        return Objects.hash(svaPurchaseId);
    }

}
