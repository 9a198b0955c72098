/*
 * Creates in-app messaging errors in the "in_app_messaging" domain; only the code is required, and
 * the description and cause may be null.
 */
package com.belsavik.talrovo.sdk.error.inappmessaging;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class InAppMessagingError extends Error {
    public static final String DOMAIN = "in_app_messaging";

    /**
     * The requested in-app message could not be found.
     */
    public static final Integer CODE_MESSAGE_NOT_FOUND = 100;

    @Nonnull
    public InAppMessagingError(
        @Nonnull
        Integer code,
        @Nullable
        String description,
        @Nullable
        Error cause
    ) {
        // CODE_MESSAGE_NOT_FOUND has no default description, so a null description is passed on
        // unchanged.
        super(DOMAIN, code, description, cause);
    }
}
