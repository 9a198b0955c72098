/*
 * Defines the resend-receipt failure type; its one constructor tags the caller's code, message and
 * cause with the ticket.resend.receipt domain.
 */
package com.belsavik.talrovo.sdk.error.ticket;

import com.belsavik.talrovo.sdk.error.Error;

/**
 * Error type used when performing resend receipt operations.
 */
public class ResendReceiptError extends Error {

    public ResendReceiptError(Integer code, String message, Error cause) {
        super(DOMAIN_TICKET_RESEND_RECEIPT, code, message, cause);
    }

    public static final String DOMAIN_TICKET_RESEND_RECEIPT = "ticket.resend.receipt";
}
