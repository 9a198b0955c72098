/*
 * Mutable request that adds a ticket id to the BrokerRequest base, folding the base class's
 * equality and hash into its own.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerRequest;

public class ResendReceiptRequest extends BrokerRequest {

    private String ticketId;

    public void setTicketId(final String ticketId) {
        this.ticketId = ticketId;
    }

    public String getTicketId() {
        return ticketId;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Delegates to BrokerRequest.equals first, so two requests with the same ticketId still
        // differ if whatever the base class compares differs.
        if (!super.equals(o)) {
            return false;
        }

        final ResendReceiptRequest that = (ResendReceiptRequest) o;

        return ticketId != null ? ticketId.equals(that.ticketId) : that.ticketId == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Standard 31-multiplier combination: a base hash of 7 and a ticketId hash of 5 give
        // 31*7+5 = 222, and a null ticketId adds 0.
        result = 31 * result + (ticketId != null ? ticketId.hashCode() : 0);
        return result;
    }
}
