package com.belsavik.talrovo.sdk.jobs.ticket.get;

import javax.annotation.Nonnull;

/**
 * Thrown when a ticket lacks a value that its public summary needs.
 */
public class TicketSummaryBuilderException extends Exception {

    /**
     * The message names the missing ticket value, as in "The ticket has no state".
     */
    public TicketSummaryBuilderException(@Nonnull final String message) {
        super(message);
    }
}
