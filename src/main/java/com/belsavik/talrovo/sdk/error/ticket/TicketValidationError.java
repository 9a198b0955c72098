/*
 * Defines the ticket validation failure type. Codes 100 to 108 cover a missing entitlement, a
 * wrong ticket state, null or absent barcode payloads, and barcode generation and encoding
 * failures. Every constructor passes the ticket.validation domain to the superclass, and only
 * codes 100 to 104 have description constants here.
 */
package com.belsavik.talrovo.sdk.error.ticket;

import com.belsavik.talrovo.sdk.error.Error;

/**
 * Errors related to ticket validation.
 */
public class TicketValidationError extends Error {

    public static final String DESCRIPTION_NO_ENTITLEMENT = "This API requires the ticket-validation entitlement";
    public static final String DESCRIPTION_NO_BARCODE_PAYLOADS_IN_TICKET = "There is no barcode in the ticket";
    public static final String DESCRIPTION_INCORRECT_TICKET_STATE = "Ticket is not in an active state";
    public static final String DESCRIPTION_NULL_PAYLOAD = "Null payload";
    public static final String DESCRIPTION_BARCODE_GENERATION_FAILED = "Failed to generate barcode";

    public static final String DOMAIN_TICKET_VALIDATION = "ticket.validation";

    public static final Integer CODE_NO_ENTITLEMENT = 100;
    /**
     * From 101 on, codes are primitive int while 100 is Integer. The int values are compile-time
     * constants usable as switch labels, and they box automatically into the constructors' Integer
     * parameter.
     */
    public static final int CODE_INCORRECT_TICKET_STATE = 101;
    public static final int CODE_NULL_PAYLOAD = 102;
    public static final int CODE_NO_BARCODE_PAYLOADS_IN_TICKET = 103;
    public static final int CODE_BARCODE_GENERATION_FAILED = 104;
    public static final int CODE_BARCODE_FOR_NAME_GENERATION_FAILED = 105;
    public static final int CODE_DYNAMIC_BARCODE_WITH_WRONG_ENCODING_TYPE = 106;
    public static final int CODE_FAILED_GENERATING_DYNAMIC_BARCODE = 107;
    public static final int CODE_FAILED_BARCODE_ENCODING = 108;

    public TicketValidationError(Integer code, String description) {
        super(DOMAIN_TICKET_VALIDATION, code, description);
    }

    /**
     * Unlike the other constructors, this one passes only domain, code and cause to a
     * three-argument superclass constructor, with no explicit null description.
     */
    public TicketValidationError(Integer code, Error cause) {
        super(DOMAIN_TICKET_VALIDATION, code, cause);
    }

    public TicketValidationError(Integer code, String description, Error cause) {
        super(DOMAIN_TICKET_VALIDATION, code, description, cause);
    }
}
