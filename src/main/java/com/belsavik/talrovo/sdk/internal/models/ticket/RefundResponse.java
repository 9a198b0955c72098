/*
 * Immutable holder for the tickets a refund call returns, whose equality and hash depend only on
 * that list, compared element by element in order through List.equals.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import java.util.List;
import java.util.Objects;

public class RefundResponse {

    private final List<RawTicket> refundedTickets;

    /**
     * Keeps the caller's list reference as given, so later changes to that list show through the
     * getter and change equals and hashCode.
     */
    public RefundResponse(final List<RawTicket> refundedTickets) {
        this.refundedTickets = refundedTickets;
    }

    public List<RawTicket> getRefundedTickets() {
        return refundedTickets;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final RefundResponse that = (RefundResponse) o;
        return Objects.equals(refundedTickets, that.refundedTickets);
    }

    @Override
    public int hashCode() {
        return Objects.hash(refundedTickets);
    }
}
