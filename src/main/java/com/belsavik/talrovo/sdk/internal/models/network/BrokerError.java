package com.belsavik.talrovo.sdk.internal.models.network;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * An error the broker reports in the error list of a response: the service that raised it (the domain, e.g.
 * "UserServiceError"), its code within that service and a description.
 */
public class BrokerError {

    @Nullable
    private final String domain;
    /**
     * This is boxed, so the code can be absent (null) instead of defaulting to 0. Compare it with
     * equals, not with ==, which compares Integer identity.
     */
    @Nullable
    private final Integer code;
    @Nullable
    private final String description;

    public BrokerError(@Nullable final String domain, @Nullable final Integer code, @Nullable final String description) {
        this.domain = domain;
        this.code = code;
        this.description = description;
    }

    @Nullable
    public String getDomain() {
        return domain;
    }

    @Nullable
    public Integer getCode() {
        return code;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final BrokerError that = (BrokerError) o;
        // All three fields take part, so the same domain and code with a different description
        // make a different error.
        return Objects.equals(domain, that.domain)
                && Objects.equals(code, that.code)
                && Objects.equals(description, that.description);
    }

    @Override
    public int hashCode() {
        return Objects.hash(domain, code, description);
    }
}
