/*
 * Represents HTTP failures under "network.http". Codes 400 to 502 match the standard HTTP status
 * codes of the same names, and the description and cause are optional.
 */
package com.belsavik.talrovo.sdk.error.network;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class HttpError extends Error {
    public static final String DOMAIN_NETWORK_HTTP = "network.http";

    /**
     * These are boxed Integer objects, so compare them with equals: values above 127 fall outside
     * Java's Integer cache, and == may then compare different objects.
     */
    public static final Integer CODE_BAD_REQUEST = 400;

    public static final Integer CODE_UNAUTHORIZED = 401;

    public static final Integer CODE_NOT_FOUND = 404;

    public static final Integer CODE_CONFLICT = 409;

    public static final Integer CODE_BAD_GATEWAY = 502;

    /**
     * Code for HTTPS certificate validation failures; outside the range of HTTP status codes.
     */
    public static final Integer CODE_CERTIFICATE_VALIDATION_ERROR = 755;
    public static final String DESCRIPTION_CERTIFICATE_VALIDATION_ERROR = "HTTPS certificate validation failure";

    /**
     * Omits the cause by using Error's three-argument form.
     */
    public HttpError(@Nonnull Integer code, @Nullable String description) {
        super(DOMAIN_NETWORK_HTTP, code, description);
    }

    public HttpError(
        @Nonnull
        Integer code,
        @Nullable
        String description,
        @Nullable
        Error cause
    ) {
        super(DOMAIN_NETWORK_HTTP, code, description, cause);
    }
}
