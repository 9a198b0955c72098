/*
 * Holds a list of tickets plus a separate integer count, and stores the list reference as given
 * without copying it. Two wallets are equal when the counts match and the lists are equal element
 * by element, in order.
 */
package com.belsavik.talrovo.sdk.internal.models.wallet;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

public class Wallet {
    
    @Nonnull
    private final List<Ticket> tickets;
    
    private final int unsupportedTicketsCount;
    
    public Wallet(@Nonnull final List<Ticket> tickets, final int unsupportedTicketsCount) {
        this.tickets = tickets;
        this.unsupportedTicketsCount = unsupportedTicketsCount;
    }
    
    @Nonnull
    public List<Ticket> getTickets() {
        return tickets;
    }
    
    public int getUnsupportedTicketsCount() {
        return unsupportedTicketsCount;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final Wallet wallet = (Wallet) o;
        // The count is compared first as a cheap check, and List.equals then compares the tickets
        // in order, so the same tickets in a different order make the wallets unequal.
        return unsupportedTicketsCount == wallet.unsupportedTicketsCount &&
                tickets.equals(wallet.tickets);
    }
    
    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal wallets produce equal hashes.
        return Objects.hash(tickets, unsupportedTicketsCount);
    }
}
