/*
 * Holds the composite product a ticket belongs to as four mutable, nullable fields: fare type,
 * product name, strapline and size. Equality and hashing cover all four.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import java.util.Objects;

/**
 * The composite product a ticket belongs to, as the broker sends it with the ticket.
 */
public class Composite {

    /**
     * Every field starts as null and is filled only through the setters, as CompositeConverter
     * does after calling the no-argument constructor.
     */
    private String fareType;
    private String productName;
    private String ticketStrapline;
    private Integer size;

    public String getFareType() {
        return fareType;
    }

    public void setFareType(final String fareType) {
        this.fareType = fareType;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(final String productName) {
        this.productName = productName;
    }

    public String getTicketStrapline() {
        return ticketStrapline;
    }

    public void setTicketStrapline(final String ticketStrapline) {
        this.ticketStrapline = ticketStrapline;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(final Integer size) {
        this.size = size;
    }

    /**
     * Objects.equals compares each field and treats two nulls as equal, so two empty composites
     * are equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final Composite composite = (Composite) o;
        return Objects.equals(fareType, composite.fareType)
                && Objects.equals(productName, composite.productName)
                && Objects.equals(ticketStrapline, composite.ticketStrapline)
                && Objects.equals(size, composite.size);
    }

    /**
     * The hash is built from all four fields, so changing one through a setter changes the hash; a
     * composite should not be changed while it is held in a hash-based set or map.
     */
    @Override
    public int hashCode() {
        return Objects.hash(fareType, productName, ticketStrapline, size);
    }
}
