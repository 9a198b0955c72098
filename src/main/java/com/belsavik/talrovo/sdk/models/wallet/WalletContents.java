package com.belsavik.talrovo.sdk.models.wallet;

import com.belsavik.talrovo.sdk.exception.TalroVoSdkException;
import com.belsavik.talrovo.sdk.helpers.ImmutableLists;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * <p>
 * Represents the current contents of the ticket wallet, grouped by state, with
 * the date of last synchronisation.
 * <p>
 * The lists are never null; lists not set on the {@link Builder} are empty.
 */
public class WalletContents {

    @Nonnull
    private final List<TicketSummary> active;
    @Nonnull
    private final List<TicketSummary> inactive;
    @Nonnull
    private final List<TicketSummary> notYetValid;
    @Nonnull
    private final List<TicketSummary> finalState;
    @Nonnull
    private final Date lastSynchronisationDate;

    /**
     * Private: instances come only from Builder.build, which guarantees a non-null synchronisation
     * date.
     */
    private WalletContents(
            @Nonnull final List<TicketSummary> active,
            @Nonnull final List<TicketSummary> inactive,
            @Nonnull final List<TicketSummary> notYetValid,
            @Nonnull final List<TicketSummary> finalState,
            @Nonnull final Date lastSynchronisationDate) {
        // Copying detaches the stored lists from those given to the builder, so later changes to
        // them are not seen here.
        this.active = ImmutableLists.copyOf(active);
        this.inactive = ImmutableLists.copyOf(inactive);
        this.notYetValid = ImmutableLists.copyOf(notYetValid);
        this.finalState = ImmutableLists.copyOf(finalState);
        // Only the lists are copied; this Date is shared with whoever set it and is returned as-is
        // by the getter.
        this.lastSynchronisationDate = lastSynchronisationDate;
    }

    /**
     * Returns the {@link List} of tickets that are active.
     */
    @Nonnull
    public List<TicketSummary> getActive() {
        return active;
    }

    /**
     * Returns the {@link List} of tickets that are inactive.
     */
    @Nonnull
    public List<TicketSummary> getInactive() {
        return inactive;
    }

    /**
     * Returns the {@link List} of tickets that are not yet valid.
     */
    @Nonnull
    public List<TicketSummary> getNotYetValid() {
        return notYetValid;
    }

    /**
     * Returns the {@link List} of tickets that are final state.
     */
    @Nonnull
    public List<TicketSummary> getFinalState() {
        return finalState;
    }

    /**
     * A {@link Date} representing the last time that the wallet content was synchronised.
     */
    @Nonnull
    public Date getLastSynchronisationDate() {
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

        final WalletContents contents = (WalletContents) o;

        // List equality is order-sensitive, so the same tickets in another order make two contents
        // unequal.
        return active.equals(contents.active)
                && inactive.equals(contents.inactive)
                && notYetValid.equals(contents.notYetValid)
                && finalState.equals(contents.finalState)
                && lastSynchronisationDate.equals(contents.lastSynchronisationDate);
    }

    @Override
    public int hashCode() {
        return Objects.hash(active, inactive, notYetValid, finalState, lastSynchronisationDate);
    }

    /**
     * A builder for simple creation of {@link WalletContents} instances.
     */
    public static class Builder {

        /**
         * Defaults are empty lists, so states that are never set build as empty rather than null.
         */
        @Nonnull
        private List<TicketSummary> active = Collections.emptyList();
        @Nonnull
        private List<TicketSummary> inactive = Collections.emptyList();
        @Nonnull
        private List<TicketSummary> notYetValid = Collections.emptyList();
        @Nonnull
        private List<TicketSummary> finalState = Collections.emptyList();
        /**
         * Null here means the date has not been set yet; build rejects it.
         */
        private Date lastSynchronisationDate = null;

        /**
         * Sets the {@link TicketSummary}s that are active.
         */
        @Nonnull
        public Builder setActive(@Nonnull final List<TicketSummary> active) {
            // Only the reference is kept, and the copy happens in build, so changes made to the
            // list before build are included. The list must not be null.
            this.active = active;
            return this;
        }

        /**
         * Sets the {@link TicketSummary}s that are inactive.
         */
        @Nonnull
        public Builder setInactive(@Nonnull final List<TicketSummary> inactive) {
            this.inactive = inactive;
            return this;
        }

        /**
         * Sets the {@link TicketSummary}s that are not yet valid.
         */
        @Nonnull
        public Builder setNotYetValid(@Nonnull final List<TicketSummary> notYetValid) {
            this.notYetValid = notYetValid;
            return this;
        }

        /**
         * Sets the {@link TicketSummary}s that are final state.
         */
        @Nonnull
        public Builder setFinalState(@Nonnull final List<TicketSummary> finalState) {
            this.finalState = finalState;
            return this;
        }

        /**
         * Sets the {@link Date} representing the last time that wallet content was synchronised.
         */
        @Nonnull
        public Builder setLastSynchronisationDate(@Nonnull final Date lastSynchronisationDate) {
            this.lastSynchronisationDate = lastSynchronisationDate;
            return this;
        }

        /**
         * Builds the {@link WalletContents} instance.
         * <p>
         * A last synchronisation date is required to be provided.
         *
         * @throws TalroVoSdkException if the last synchronisation date is {@code null}.
         */
        @Nonnull
        public WalletContents build() throws TalroVoSdkException {

            // Checked in build, not in the setter, so setters can be called in any order; the date
            // is the only required value.
            if (lastSynchronisationDate == null) {
                throw new TalroVoSdkException("Cannot create wallet contents with null last synchronisation date.");
            }

            // The builder keeps its state, so build can be called again; each call copies the
            // lists as they are at that moment.
            return new WalletContents(active, inactive, notYetValid, finalState, lastSynchronisationDate);
        }
    }
}
