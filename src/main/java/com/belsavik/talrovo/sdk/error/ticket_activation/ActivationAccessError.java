/*
 * Defines the "ticket.activation.access" domain with codes 100 to 102 for reading, writing and
 * deleting extra activation info. These numbers match UserAccountAccessError's, and only the
 * domain keeps the two apart in containsError.
 */
package com.belsavik.talrovo.sdk.error.ticket_activation;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Errors of reading, writing and deleting the locally stored extra information of ticket activations.
 */
public class ActivationAccessError extends Error {
    public static final String DOMAIN_ACTIVATION_ACCESS = "ticket.activation.access";

    public static final Integer CODE_READ_EXTRA_INFO_FAILED = 100;
    public static final Integer CODE_WRITE_EXTRA_INFO_FAILED = 101;
    public static final Integer CODE_DELETE_EXTRA_INFO_FAILED = 102;

    public ActivationAccessError(@Nonnull Integer code, @Nullable String description, @Nullable Error cause) {
        super(DOMAIN_ACTIVATION_ACCESS, code, description, cause);
    }
}
