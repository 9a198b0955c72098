/*
 * Builds error-logging errors from a code alone, passing no description or cause to the shared
 * Error constructor.
 */
package com.belsavik.talrovo.sdk.error.error_logging;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;

public class ErrorLoggingError extends Error {
    public static final String DOMAIN = "error.logging";

    public static final Integer CODE_RETAIL_ACCESS_ENTITLEMENT_REQUIRED = 100;

    public ErrorLoggingError(
            @Nonnull
            Integer code
    ) {
        super(DOMAIN, code);
    }
}
