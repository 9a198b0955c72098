/*
 * Defines the ticket refund failure type. Every instance is tagged with the ticket.refund domain,
 * and codes 102 to 107 cover missing tickets, groups and purchases, group IDs spread over several
 * purchases, lock conflicts and non-positive amounts.
 */
package com.belsavik.talrovo.sdk.error.ticket;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;

/**
 * Error type used when performing refund operations.
 */
public class RefundError extends Error {

    public static final String DESCRIPTION_NO_TICKET_FOUND = "No ticket found";

    public static final String DOMAIN_TICKET_REFUND = "ticket.refund";

    public static final Integer CODE_NO_TICKET_FOUND = 102;
    public static final Integer CODE_GROUP_NOT_FOUND = 103;
    public static final Integer CODE_GROUP_IDS_BELONG_TO_MULTIPLE_PURCHASES = 104;
    public static final Integer CODE_PURCHASE_NOT_FOUND = 105;
    public static final Integer CODE_REFUND_LOCK_CONFLICT = 106;
    public static final Integer CODE_REFUND_AMOUNT_IS_ZERO_OR_LESS = 107;

    public RefundError(@Nonnull Integer code) {
        // With only a code given, the description is a fixed pointer to the SDK's error-handling
        // documentation page, so the code alone identifies the failure.
        super(DOMAIN_TICKET_REFUND, code, "See the 'Handling Errors from the SDK' page (https://wiki.example/x/JrNsAw) for information about this error.");
    }

    public RefundError(Integer code, String description) {
        super(DOMAIN_TICKET_REFUND, code, description);
    }

    public RefundError(Integer code, String description, Error cause) {
        super(DOMAIN_TICKET_REFUND, code, description, cause);
    }
}
