/*
 * Defines the universal ticket failure type, declaring each code from 100 to 103 next to its
 * description text for entitlement, unknown state, display configuration and sole-sales-channel
 * failures. Both constructors pass the ticket.universal domain, and the two-argument one uses the
 * superclass constructor without a cause.
 */
package com.belsavik.talrovo.sdk.error.ticket;

import com.belsavik.talrovo.sdk.error.Error;

/**
 * Errors related to universal ticket.
 */
public class UniversalTicketError extends Error {

    public static final String DOMAIN = "ticket.universal";

    /**
     * These codes are primitive int and box automatically into the constructors' Integer code
     * parameter.
     */
    public static final int CODE_NO_ENTITLEMENT = 100;
    public static final String DESCRIPTION_NO_ENTITLEMENT = "This API requires the universal-ticket entitlement";

    public static final int CODE_UNKNOWN_STATE = 101;
    public static final String DESCRIPTION_UNKNOWN_STATE = "Unknown state";

    public static final int CODE_FAILED_GETTING_TICKET_DISPLAY_CONFIGURATION = 102;
    public static final String DESCRIPTION_FAILED_GETTING_TICKET_DISPLAY_CONFIGURATION = "Failed getting Ticket Display Configuration";

    public static final int CODE_NO_SOLE_SALE_CHANNEL_ENTITLEMENT = 103;
    public static final String DESCRIPTION_NO_SOLE_SALE_CHANNEL_ENTITLEMENT = "Updating Universal Ticket requires the sole-sales-channel entitlement";

    public UniversalTicketError(final Integer code, final String description, final Error cause) {
        super(DOMAIN, code, description, cause);
    }

    public UniversalTicketError(final Integer code, final String description) {
        super(DOMAIN, code, description);
    }
}
