/*
 * Fills in a ticket's finalization timestamp only while it is still unset, choosing by state. A
 * used ticket takes its activation end, an expired ticket takes the end of its validity period,
 * and a refunded ticket gets 0. Every other state leaves the timestamp null.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketState;
import com.belsavik.talrovo.sdk.internal.models.ticket.ValidityPeriod;

/**
 * Derives the FinalizationTimestamp of a ticket from its state when none is set yet.
 */
public class FinalizationTimestampUpdater {

    public void accept(final Ticket ticket) {

        // An existing value is never overwritten, so repeated calls keep the first derived
        // timestamp.
        if (ticket.getFinalizationTimestamp() != null) {
            return;
        }
        final TicketState state = ticket.getState();

        switch (state) {
            case USED:
                updateFinalizationTimestampForUsedTicket(ticket);
                break;
            case EXPIRED:
                updateFinalizationTimestampForExpiredTicket(ticket);
                break;
            case REFUNDED:
                // Refunded tickets get 0 rather than null, so the early return at the top applies
                // to them on later calls.
                ticket.setFinalizationTimestamp(0L);
                break;
            default:
                // do nothing.
        }
    }


    private void updateFinalizationTimestampForUsedTicket(final Ticket ticket) {
        final ActivationDetails activationDetails = ticket.getActivationDetails();
        final Long activationEndTimestamp = activationDetails.getActivationEndTimestamp();
        if (activationEndTimestamp == null) {
            // there is no activationEndTimestamp provided by the activationDetails, so fall back to 0.
            ticket.setFinalizationTimestamp(0L);
        } else {
            ticket.setFinalizationTimestamp(activationEndTimestamp);
        }
    }

    private void updateFinalizationTimestampForExpiredTicket(final Ticket ticket) {
        final ValidityPeriod validityPeriod = ticket.getValidityPeriod();
        final Long validToTimestamp = validityPeriod.getValidToTimestamp();
        // If validToTimestamp is null the field stays null, and a later call derives it again.
        ticket.setFinalizationTimestamp(validToTimestamp);
    }
}
