/*
 * Defines the "ticket.activation" domain with the single code 100. That is the same number as
 * ActivationAccessError's read failure, so only the domain tells the two apart.
 */
package com.belsavik.talrovo.sdk.error.ticket_activation;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Errors of activating a ticket.
 */
public class ActivationError extends Error {
    public static final String DOMAIN_TICKET_ACTIVATION = "ticket.activation";

    public static final Integer CODE_ALREADY_ACTIVE = 100;

    public ActivationError(@Nonnull Integer code, @Nullable String description, @Nullable Error cause) {
        super(DOMAIN_TICKET_ACTIVATION, code, description, cause);
    }
}
