/*
 * Mutable response body carrying a list of RawTicket entries, a list of id strings under
 * ticketToDeletedIds, and a status string, with null-aware value equality over all three.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import java.util.List;

public class TicketSyncResponseBody {

    private List<RawTicket> ticketList;
    private List<String> ticketToDeletedIds;
    private String status;

    public List<RawTicket> getTicketList() {
        return ticketList;
    }

    public void setTicketList(List<RawTicket> ticketList) {
        this.ticketList = ticketList;
    }

    public List<String> getTicketToDeletedIds() {
        return ticketToDeletedIds;
    }

    public void setTicketToDeletedIds(List<String> ticketToDeletedIds) {
        this.ticketToDeletedIds = ticketToDeletedIds;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TicketSyncResponseBody that = (TicketSyncResponseBody) o;

        // Each field check returns false on the first mismatch; two nulls count as equal, and
        // lists compare element by element in order.
        if (ticketList != null ? !ticketList.equals(that.ticketList) : that.ticketList != null) {
            return false;
        }
        if (ticketToDeletedIds != null ? !ticketToDeletedIds.equals(that.ticketToDeletedIds) : that.ticketToDeletedIds != null) {
            return false;
        }
        return status != null ? status.equals(that.status) : that.status == null;
    }

    @Override
    public int hashCode() {
        // Starts from the ticket list hash and folds in each later field with a factor of 31; for
        // example, with both lists null and only status set, the result is
        // 31*(31*0+0)+status.hashCode(), which is just the status hash.
        int result = ticketList != null ? ticketList.hashCode() : 0;
        result = 31 * result + (ticketToDeletedIds != null ? ticketToDeletedIds.hashCode() : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        return result;
    }
}
