package com.belsavik.talrovo.sdk.error;

import com.belsavik.talrovo.sdk.error.network.HttpClientError;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Base of every error the SDK reports: a domain, a code within that domain, an optional description and an
 * optional underlying error that caused it.
 */
public abstract class Error {
    @Nonnull
    private final String domain;
    /**
     * Boxed, so codes are compared with equals. Comparing with == checks identity, which fails for
     * values outside the Integer cache.
     */
    @Nonnull
    private final Integer code;
    @Nullable
    private final String description;
    @Nullable
    private final Error underlyingError;

    protected Error(@Nonnull String domain, @Nonnull Integer code) {
        this(domain, code, null, null);
    }

    protected Error(@Nonnull String domain, @Nonnull Integer code, @Nullable String description) {
        this(domain, code, description, null);
    }

    protected Error(@Nonnull String domain, @Nonnull Integer code, @Nullable Error underlyingError) {
        this(domain, code, null, underlyingError);
    }

    protected Error(
            @Nonnull String domain,
            @Nonnull Integer code,
            @Nullable String description,
            @Nullable Error underlyingError
    ) {
        this.domain = domain;
        this.code = code;
        this.description = description;
        this.underlyingError = underlyingError;
    }

    @Nonnull
    public String getDomain() {
        return domain;
    }

    @Nonnull
    public Integer getCode() {
        return code;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nullable
    public Error getUnderlyingError() {
        return underlyingError;
    }

    /**
     * @return the domain, code and description of this error followed by those of all its underlying errors.
     */
    @Nonnull
    public String getRecursiveErrorDescription() {
        final StringBuilder builder = new StringBuilder();
        // The fields are final and set in the constructor, so a chain can never loop back to
        // itself and the walk always ends.
        for (Error error = this; error != null; error = error.underlyingError) {
            if (error != this) {
                builder.append(" Caused by: ");
            }
            // For example, a LoginError 104 "Invalid" over an InternalError gives "account.login
            // 104: Invalid Caused by: internal 900: ...".
            builder.append(error.domain).append(' ').append(error.code);
            if (error.description != null) {
                builder.append(": ").append(error.description);
            }
        }
        return builder.toString();
    }

    /**
     * @return whether this error or one of its underlying errors has the given domain and code.
     */
    public boolean containsError(@Nonnull String domain, @Nonnull Integer code) {
        for (Error error = this; error != null; error = error.underlyingError) {
            // Both domain and code must match, because the same code values (such as 100) recur
            // across domains.
            if (error.domain.equals(domain) && error.code.equals(code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return whether this error was caused by the HTTP client failing to reach the server or to read its
     * response (no connection, timeout, dropped connection), as opposed to a certificate validation failure or
     * an error reported by the server.
     */
    public boolean isNetworkConnectivityError() {
        for (Error error = this; error != null; error = error.underlyingError) {
            // Every code of the HTTP client domain counts, so a new code added there is treated as
            // a connectivity failure unless it is excluded here.
            if (error.domain.equals(HttpClientError.DOMAIN_PLATFORM_HTTP_CLIENT)
                    && !error.code.equals(HttpClientError.CODE_CERTIFICATE_VALIDATION_ERROR)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used instead of instanceof, so errors of different subclasses are never
        // equal, even when their fields match.
        if (o == null || getClass() != o.getClass()) return false;
        Error that = (Error) o;
        // The comparison covers the whole chain, recursing through underlyingError.equals.
        return domain.equals(that.domain)
                && code.equals(that.code)
                && Objects.equals(description, that.description)
                && Objects.equals(underlyingError, that.underlyingError);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, including the underlying chain, so the hash stays
        // consistent with equality.
        return Objects.hash(domain, code, description, underlyingError);
    }
}
