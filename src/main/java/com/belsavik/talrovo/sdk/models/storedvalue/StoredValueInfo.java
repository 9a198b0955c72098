/*
 * Immutable snapshot of a stored-value balance as Money, together with a health status string.
 */
package com.belsavik.talrovo.sdk.models.storedvalue;

import com.belsavik.talrovo.sdk.models.common.Money;

import java.util.Objects;

import javax.annotation.Nonnull;

public class StoredValueInfo {

    @Nonnull
    private final Money balance;
    @Nonnull
    private final String healthStatus;

    public StoredValueInfo(
        @Nonnull final Money balance,
        @Nonnull final String healthStatus
    ) {
        this.balance = balance;
        this.healthStatus = healthStatus;
    }

    @Nonnull
    public Money getBalance() {
        return balance;
    }

    @Nonnull
    public String getHealthStatus() {
        return healthStatus;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final StoredValueInfo that = (StoredValueInfo) o;
        // Both fields are compared with direct equals calls, since both are annotated non-null;
        // the health status must match as an exact, case-sensitive string.
        return balance.equals(that.balance) && healthStatus.equals(that.healthStatus);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal infos share a hash code.
        return Objects.hash(balance, healthStatus);
    }
}
