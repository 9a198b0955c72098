/*
 * Defines the ticket access failure type: codes 100 to 111 cover not-found, save, read, delete,
 * backup, metadata, entitlement and account-ownership problems, and matching message texts come
 * with them. The two shorter constructors forward to the three-argument one with a null cause or a
 * null description, so the ticket.access domain is set in exactly one place.
 */
package com.belsavik.talrovo.sdk.error.ticket;

import com.belsavik.talrovo.sdk.error.Error;

/**
 * Errors related to ticket access.
 */
public class TicketAccessError extends Error {

    /**
     * Formatter pattern with one %s: String.format with "Ticket" gives "Ticket not found".
     */
    public static final String PARTIAL_DESCRIPTION_NOT_FOUND = "%s not found";
    public static final String DESCRIPTION_UNABLE_TO_SAVE = "Save failed";
    public static final String DESCRIPTION_UNABLE_TO_READ = "Read failed";
    public static final String DESCRIPTION_UNABLE_TO_DELETE = "Delete failed";
    public static final String DESCRIPTION_FAILED_READING_BACKUP_DATA = "Failed reading backup data";
    public static final String DESCRIPTION_FAILED_SAVING_BACKUP_DATA = "Failed saving backup data";
    public static final String DESCRIPTION_FAILED_READING_METADATA = "Failed reading metadata";
    public static final String DESCRIPTION_NO_ENTITLEMENT = "This API requires the ticket-details entitlement";
    public static final String DESCRIPTION_TICKET_BELONGS_TO_DIFFERENT_ACCOUNT = "The ticket does not belong to this device/account";

    public static final String DOMAIN_TICKET_ACCESS = "ticket.access";

    public static final Integer CODE_NOT_FOUND = 100;
    public static final Integer CODE_UNABLE_TO_SAVE = 101;
    public static final Integer CODE_UNABLE_TO_DELETE = 102;
    public static final Integer CODE_UNABLE_TO_READ = 103;
    /**
     * Codes 104, 107 and 111 have no description constant in this class, so the caller's text is
     * used as is.
     */
    public static final Integer CODE_UNABLE_TO_PROCESS_USAGE_PERIOD = 104;
    public static final Integer CODE_FAILED_SAVING_BACKUP_DATA = 105;
    public static final Integer CODE_FAILED_READING_BACKUP_DATA = 106;
    public static final Integer CODE_MISSING_FIELD = 107;
    public static final Integer CODE_FAILED_READING_METADATA = 108;
    public static final Integer CODE_NO_ENTITLEMENT = 109;

    /**
     * Codes 110 and 111 are primitive int; they box automatically when passed to the Integer code
     * parameter.
     */
    public static final int CODE_TICKET_BELONGS_TO_DIFFERENT_ACCOUNT = 110;

    public static final int CODE_EXPECTED_FINALIZATION_TIMESTAMP_MISSING = 111;

    public TicketAccessError(Integer code, String description) {
        this(code, description, null);
    }

    public TicketAccessError(Integer code, Error cause) {
        this(code, null, cause);
    }

    public TicketAccessError(Integer code, String description, Error cause) {
        super(DOMAIN_TICKET_ACCESS, code, description, cause);
    }
}
