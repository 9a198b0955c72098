/*
 * Pairs a ticket identifier with an activation timestamp and count, fixed at construction and
 * compared field by field.
 */
package com.belsavik.talrovo.sdk.models.ticket_activation;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * <p>
 * A {@link TicketActivationRecord} object is a record of the activation of a ticket, holding the ticket
 * identifier, the activation timestamp and the activation count.
 */
public class TicketActivationRecord {

    @Nonnull
    private final String ticketId;
    /**
     * Must be non-null, because equals calls timestamp.equals directly.
     */
    @Nonnull
    private final Long timestamp;
    @Nonnull
    private final Integer activationCount;

    public TicketActivationRecord(
            @Nonnull final String ticketId,
            @Nonnull final Long timestamp,
            @Nonnull final Integer activationCount) {
        this.ticketId = ticketId;
        this.timestamp = timestamp;
        this.activationCount = activationCount;
    }

    @Nonnull
    public String getTicketId() {
        return ticketId;
    }

    @Nonnull
    public Long getTimestamp() {
        return timestamp;
    }

    @Nonnull
    public Integer getActivationCount() {
        return activationCount;
    }

    @Override
    public boolean equals(final Object o) {

        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final TicketActivationRecord that = (TicketActivationRecord) o;

        // Calls equals on each field directly, so all three fields must be non-null. This compares
        // the boxed Long and Integer by value, whereas == would compare references and could fail
        // for values outside the small-value cache.
        return ticketId.equals(that.ticketId)
                && timestamp.equals(that.timestamp)
                && activationCount.equals(that.activationCount);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal records get equal hash
        // codes.
        return Objects.hash(ticketId, timestamp, activationCount);
    }
}
