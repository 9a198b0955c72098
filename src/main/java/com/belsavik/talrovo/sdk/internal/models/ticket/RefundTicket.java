/*
 * Immutable ticket entry in a refund holding an id, a state, a refundability flag, an optional
 * description and a price, with value equality over all five fields.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class RefundTicket {

    @Nonnull
    private final String id;
    @Nonnull
    private final String ticketState;
    private final boolean refundable;
    @Nullable
    private final String description;
    @Nonnull
    private final Price price;

    public RefundTicket(
            @Nonnull final String id,
            @Nonnull final String ticketState,
            final boolean refundable,
            @Nullable final String description,
            @Nonnull final Price price) {
        this.id = id;
        this.ticketState = ticketState;
        this.refundable = refundable;
        this.description = description;
        this.price = price;
    }

    @Nonnull
    public String getId() {
        return id;
    }

    @Nonnull
    public String getTicketState() {
        return ticketState;
    }

    public boolean getRefundable() {
        return refundable;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nonnull
    public Price getPrice() {
        return price;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final RefundTicket that = (RefundTicket) o;
        // Relies on the @Nonnull contract: id, ticketState and price are called directly with
        // equals, so they must not be null, while only description goes through the null-safe
        // Objects.equals; the cheap boolean check runs first.
        return refundable == that.refundable
                && this.id.equals(that.id)
                && this.ticketState.equals(that.ticketState)
                && Objects.equals(description, that.description)
                && this.price.equals(that.price);
    }

    /**
     * Objects.hash boxes the refundable flag and treats a null description as 0, covering the same
     * five fields as equals so equal tickets hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, ticketState, refundable, description, price);
    }
}
