/*
 * Value object with final fields carrying the four ticket details that shortcut refreshing reads:
 * expected finalisation date, product name, state and ticket id.
 */
package com.talrovo.cordova;

import java.util.Date;
import java.util.Objects;

public class TicketDetailsForShortcut {
    private final Date expectedFinalisationDate;
    private final String productName;
    private final String state;
    private final String ticketId;

    public TicketDetailsForShortcut(Date expectedFinalisationDate, String productName, String state, String ticketId) {
        this.expectedFinalisationDate = expectedFinalisationDate;
        this.productName = productName;
        this.state = state;
        this.ticketId = ticketId;
    }

    public Date getExpectedFinalisationDate() {
        return expectedFinalisationDate;
    }

    public String getProductName() {
        return productName;
    }

    public String getState() {
        return state;
    }

    public String getTicketId() {
        return ticketId;
    }

    /**
     * Two instances are equal only when all four fields match, with nulls compared safely by
     * Objects.equals; the getClass check keeps a subclass instance from ever equalling a base one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TicketDetailsForShortcut ticketDetailsForShortcut = (TicketDetailsForShortcut) o;
        return Objects.equals(expectedFinalisationDate, ticketDetailsForShortcut.expectedFinalisationDate) && Objects.equals(productName, ticketDetailsForShortcut.productName) && Objects.equals(state, ticketDetailsForShortcut.state) && Objects.equals(ticketId, ticketDetailsForShortcut.ticketId);
    }

    /**
     * Hashes the same four fields as equals, so equal instances always share a hash code and work
     * as HashMap or HashSet keys.
     */
    @Override
    public int hashCode() {
        return Objects.hash(expectedFinalisationDate, productName, state, ticketId);
    }
}
