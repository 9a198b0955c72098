package com.belsavik.talrovo.sdk.jobs.ticket.get;

/**
 * The order in which the available tickets of the wallet are listed.
 */
public enum AvailableTicketsSortOrder {
    /**
     * These two orders are the only ones; there is no value that leaves the list unsorted.
     */
    RECENTLY_PURCHASED,
    EXPIRING_SOON
}
