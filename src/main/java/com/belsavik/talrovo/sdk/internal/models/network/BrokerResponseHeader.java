/*
 * Immutable pair of a session token and its expiry, with value equality over both, so two headers
 * match only when token and expiry both agree.
 */
package com.belsavik.talrovo.sdk.internal.models.network;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * The header of a broker response: the session token the request ran in and its expiry (epoch milliseconds).
 */
public class BrokerResponseHeader {

    @Nullable
    private final String sessionToken;
    /**
     * A boxed Long, so an absent expiry stays null instead of reading as 0; it is compared with
     * Objects.equals, never unboxed.
     */
    @Nullable
    private final Long sessionTokenExpiry;

    public BrokerResponseHeader(@Nullable final String sessionToken, @Nullable final Long sessionTokenExpiry) {
        this.sessionToken = sessionToken;
        this.sessionTokenExpiry = sessionTokenExpiry;
    }

    @Nullable
    public String getSessionToken() {
        return sessionToken;
    }

    @Nullable
    public Long getSessionTokenExpiry() {
        return sessionTokenExpiry;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final BrokerResponseHeader that = (BrokerResponseHeader) o;
        // Objects.equals on the boxed Long compares numeric values, so equal expiries held in
        // different Long objects still match; null matches only null.
        return Objects.equals(sessionToken, that.sessionToken)
                && Objects.equals(sessionTokenExpiry, that.sessionTokenExpiry);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares.
        return Objects.hash(sessionToken, sessionTokenExpiry);
    }
}
