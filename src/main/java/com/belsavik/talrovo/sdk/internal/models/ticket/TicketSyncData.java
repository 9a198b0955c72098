/*
 * Holds one ticket's sync report as five final fields and gives it value equality.
 * TicketSyncDataConverter builds it from JSON and writes it back. TicketSyncRequestConverter reads
 * a list of these into the body of a sync request.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * What the device reports to the broker about one ticket when syncing: the activations not yet synced, the
 * ticket's state and its remaining activations (-1 for unlimited).
 */
public class TicketSyncData {

    @Nonnull
    private final List<Long> activationStarts;
    @Nonnull
    private final List<TicketActivationSyncData> activationSyncData;
    @Nonnull
    private final String ticketId;
    /**
     * Kept as the broker's state name string, not as a TicketState; TicketState.parse maps it to
     * the enum and yields UNKNOWN for any name it lacks.
     */
    @Nonnull
    private final String state;
    /**
     * Boxed Integer, so equals below compares it by value with Integer.equals; comparing with ==
     * would make two equal counts outside the small cached range look different.
     */
    @Nonnull
    private final Integer remainingActivations;

    public TicketSyncData(
            @Nonnull final List<Long> activationStarts,
            @Nonnull final List<TicketActivationSyncData> activationSyncData,
            @Nonnull final String ticketId,
            @Nonnull final String state,
            @Nonnull final Integer remainingActivations) {
        // The lists are stored as passed, not copied, so a caller that later changes its list also
        // changes this object and its hash code.
        this.activationStarts = activationStarts;
        this.activationSyncData = activationSyncData;
        this.ticketId = ticketId;
        this.state = state;
        this.remainingActivations = remainingActivations;
    }

    @Nonnull
    public List<Long> getActivationStarts() {
        return activationStarts;
    }

    @Nonnull
    public List<TicketActivationSyncData> getActivationSyncData() {
        return activationSyncData;
    }

    @Nonnull
    public String getTicketId() {
        return ticketId;
    }

    @Nonnull
    public String getState() {
        return state;
    }

    @Nonnull
    public Integer getRemainingActivations() {
        return remainingActivations;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // The getClass check means an instance of a subclass never equals a TicketSyncData; the
        // lists then compare element by element, in order.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final TicketSyncData that = (TicketSyncData) o;
        return activationStarts.equals(that.activationStarts)
                && activationSyncData.equals(that.activationSyncData)
                && ticketId.equals(that.ticketId)
                && state.equals(that.state)
                && remainingActivations.equals(that.remainingActivations);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal reports give equal hashes, as
        // HashMap and HashSet need.
        return Objects.hash(activationStarts, activationSyncData, ticketId, state, remainingActivations);
    }
}
