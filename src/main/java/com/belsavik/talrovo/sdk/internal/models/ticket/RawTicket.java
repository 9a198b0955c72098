/*
 * Pairs a ticket ID with its activation details and raw JSON form. The fields are final and set
 * once, and equals and hashCode use all three.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import java.util.Objects;

import javax.annotation.Nonnull;

import org.json.JSONObject;

/**
 * DTO that contains the raw JSONObject version of a Ticket, and its associated activation
 * details.
 */
public class RawTicket {

    @Nonnull private final String ticketId;
    @Nonnull private final ActivationDetails activationDetails;
    @Nonnull private final JSONObject ticketJSON;

    /**
     * Stores the three references as given. The ActivationDetails object stays shared with the
     * caller, so later setter calls on it change this instance's equals and hashCode results.
     */
    public RawTicket(@Nonnull final String ticketId,
                     @Nonnull final ActivationDetails activationDetails,
                     @Nonnull final JSONObject ticketJSON) {
        this.ticketId = ticketId;
        this.activationDetails = activationDetails;
        this.ticketJSON = ticketJSON;
    }

    @Nonnull
    public String getTicketId() {
        return ticketId;
    }

    @Nonnull
    public JSONObject getTicketJSON() {
        return ticketJSON;
    }

    @Nonnull
    public ActivationDetails getActivationDetails() {
        return activationDetails;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final RawTicket rawTicket = (RawTicket) o;
        // Uses Objects.equals for all three fields even though they are annotated @Nonnull, so a
        // null field is compared instead of throwing. Activation details are compared through
        // ActivationDetails.equals, field by field.
        return !(
            !Objects.equals(ticketId, rawTicket.ticketId)
                || !Objects.equals(activationDetails, rawTicket.activationDetails)
                || !Objects.equals(ticketJSON, rawTicket.ticketJSON)
        );
    }

    @Override
    public int hashCode() {
        return Objects.hash(ticketId, activationDetails, ticketJSON);
    }
}
