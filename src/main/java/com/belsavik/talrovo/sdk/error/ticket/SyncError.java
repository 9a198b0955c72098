/*
 * Defines the ticket sync failure type, which declares no codes of its own. Both constructors pass
 * the ticket.sync domain, and the two-argument one sends a null description, so only the code and
 * the cause describe the failure.
 */
package com.belsavik.talrovo.sdk.error.ticket;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Error type used when performing sync operations.
 */
public class SyncError extends Error {

    public SyncError(@Nonnull Integer code, @Nullable Error cause) {
        super(DOMAIN_TICKET_SYNC, code, null, cause);
    }

    public SyncError(@Nonnull Integer code, @Nullable String description, @Nullable Error cause) {
        super(DOMAIN_TICKET_SYNC, code, description, cause);
    }

    public static final String DOMAIN_TICKET_SYNC = "ticket.sync";

}
