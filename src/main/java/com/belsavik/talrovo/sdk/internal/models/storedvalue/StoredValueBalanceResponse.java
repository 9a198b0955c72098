/*
 * Immutable response combining StoredValuePots with a ledger position and two status strings. Only
 * the ledger position may be null; equality handles it with Objects.equals and compares the
 * required fields directly. Hashing uses the same four fields.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class StoredValueBalanceResponse {

    @Nonnull
    private final StoredValuePots pots;

    /**
     * Nullable, unlike the other fields, so callers must check it before use; Objects.equals and
     * Objects.hash both accept null here.
     */
    @Nullable
    private final String ledgerPosition;

    @Nonnull
    private final String healthStatus;

    @Nonnull
    private final String status;

    public StoredValueBalanceResponse(
            @Nonnull final StoredValuePots pots,
            @Nullable final String ledgerPosition,
            @Nonnull final String healthStatus,
            @Nonnull final String status) {
        this.pots = pots;
        this.ledgerPosition = ledgerPosition;
        this.healthStatus = healthStatus;
        this.status = status;
    }

    @Nonnull
    public StoredValuePots getPots() {
        return pots;
    }

    @Nullable
    public String getLedgerPosition() {
        return ledgerPosition;
    }

    @Nonnull
    public String getHealthStatus() {
        return healthStatus;
    }

    @Nonnull
    public String getStatus() {
        return status;
    }

    @Override
    public boolean equals(@Nullable final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final StoredValueBalanceResponse that = (StoredValueBalanceResponse) o;
        // Pots are compared first and directly, so this relies on the constructor having received
        // non-null pots, healthStatus and status.
        return pots.equals(that.pots)
                && Objects.equals(ledgerPosition, that.ledgerPosition)
                && healthStatus.equals(that.healthStatus)
                && status.equals(that.status);
    }

    @Override
    public int hashCode() {
        return Objects.hash(pots, ledgerPosition, healthStatus, status);
    }

}
