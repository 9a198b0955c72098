/*
 * Mutable request body holding one list of TicketSyncData, compared and hashed by that list.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import java.util.List;

public class TicketSyncRequestBody {

    private List<TicketSyncData> ticketSyncData;

    public List<TicketSyncData> getTicketSyncData() {
        return ticketSyncData;
    }

    public void setTicketSyncData(List<TicketSyncData> ticketSyncData) {
        this.ticketSyncData = ticketSyncData;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TicketSyncRequestBody that = (TicketSyncRequestBody) o;

        // Compares element by element, in order; a null list equals only another null list, never
        // an empty one.
        return ticketSyncData != null ? ticketSyncData.equals(that.ticketSyncData) : that.ticketSyncData == null;
    }

    @Override
    public int hashCode() {
        // A null list hashes to 0 and an empty list to 1.
        return ticketSyncData != null ? ticketSyncData.hashCode() : 0;
    }
}
