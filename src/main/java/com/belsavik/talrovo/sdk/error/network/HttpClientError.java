/*
 * Reports HTTP client failures under "network.http.client"; a static factory builds the
 * certificate-validation case with its fixed code and description.
 */
package com.belsavik.talrovo.sdk.error.network;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class HttpClientError extends Error {
    public static final String DOMAIN_PLATFORM_HTTP_CLIENT = "network.http.client";

    public static final Integer CODE_FAILED_GETTING_RESPONSE_BODY = 100;
    public static final String DESCRIPTION_FAILED_GETTING_RESPONSE_BODY = "Failed loading the response body into memory";

    /**
     * Code for HTTPS certificate validation failures; outside the range of HTTP status codes.
     */
    public static final Integer CODE_CERTIFICATE_VALIDATION_ERROR = 755;
    /**
     * HttpError holds the same 755 value and text in its own domain, so only the domain tells the
     * two apart.
     */
    public static final String DESCRIPTION_CERTIFICATE_VALIDATION_ERROR = "HTTPS certificate validation failure";

    /**
     * The two-argument form always passes a null cause.
     */
    public HttpClientError(@Nonnull Integer code, @Nonnull String description) {
        super(DOMAIN_PLATFORM_HTTP_CLIENT, code, description, null);
    }

    /**
     * Takes a primitive int, so a null code cannot reach it. The factory's Integer constant is
     * unboxed to fit, because this is the only three-argument constructor.
     */
    public HttpClientError(int code, @Nonnull String description, @Nullable Error cause) {
        super(DOMAIN_PLATFORM_HTTP_CLIENT, code, description, cause);
    }

    @Nonnull
    public static HttpClientError createCertificateValidationError(@Nullable Error cause) {
        return new HttpClientError(
            CODE_CERTIFICATE_VALIDATION_ERROR,
            DESCRIPTION_CERTIFICATE_VALIDATION_ERROR,
            cause);
    }
}
