package com.belsavik.talrovo.sdk.models.wallet;

import java.util.Date;
import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * <p>
 * Represents the status of the ticket wallet: the number of tickets in each state, with
 * the date of last synchronisation.
 * <p>
 * Instances of this class hold only final fields.
 */
public class WalletStatus {

    /**
     * Counts are stored without checks and no total is kept. unsupported has no matching list in
     * WalletContents.
     */
    private final int active;
    private final int inactive;
    private final int notYetValid;
    private final int finalState;
    private final int unsupported;
    @Nonnull
    private final Date lastSynchronisationDate;

    /**
     * lastSynchronisationDate must be non-null, because equals calls its equals directly.
     */
    public WalletStatus(
            final int active,
            final int inactive,
            final int notYetValid,
            final int finalState,
            final int unsupported,
            @Nonnull final Date lastSynchronisationDate) {
        this.active = active;
        this.inactive = inactive;
        this.notYetValid = notYetValid;
        this.finalState = finalState;
        this.unsupported = unsupported;
        this.lastSynchronisationDate = lastSynchronisationDate;
    }

    /**
     * Returns the number of active tickets in the wallet.
     */
    public int getActive() {
        return active;
    }

    /**
     * Returns the number of inactive tickets in the wallet.
     */
    public int getInactive() {
        return inactive;
    }

    /**
     * Returns the number of not yet valid tickets in the wallet.
     */
    public int getNotYetValid() {
        return notYetValid;
    }

    /**
     * Returns the number of final state tickets in the wallet.
     */
    public int getFinalState() {
        return finalState;
    }

    /**
     * Returns the number of unsupported tickets in the wallet.
     */
    public int getUnsupported() {
        return unsupported;
    }

    /**
     * A {@link Date} representing the last time that the wallet content was synchronised.
     */
    @Nonnull
    public Date getLastSynchronisationDate() {
        // Returns the stored Date itself, not a copy; changing it changes this status's equals and
        // hashCode.
        return lastSynchronisationDate;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final WalletStatus that = (WalletStatus) o;

        // The ints are compared first; only the Date needs an object comparison, which is by
        // instant.
        return active == that.active
                && inactive == that.inactive
                && notYetValid == that.notYetValid
                && finalState == that.finalState
                && unsupported == that.unsupported
                && lastSynchronisationDate.equals(that.lastSynchronisationDate);
    }

    @Override
    public int hashCode() {
        // Objects.hash takes varargs and boxes the five counts, so every call allocates.
        return Objects.hash(active, inactive, notYetValid, finalState, unsupported, lastSynchronisationDate);
    }
}
