/*
 * Immutable value pairing a token string with a Long expiry. Equality and hashing use both fields,
 * so two instances built from the same pair can stand in for each other as map keys or set
 * members.
 */
package com.belsavik.talrovo.sdk.models.authentication;

import java.util.Objects;

import javax.annotation.Nonnull;

public class AuthenticationToken {

    @Nonnull
    private final String token;
    @Nonnull
    private final Long expiry;

    public AuthenticationToken(@Nonnull final String token, @Nonnull final Long expiry) {
        this.token = token;
        this.expiry = expiry;
    }

    @Nonnull
    public String getToken() {
        return token;
    }

    @Nonnull
    public Long getExpiry() {
        return expiry;
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        // Matching on getClass instead of instanceof keeps subclasses from ever equalling this
        // type, so equals stays symmetric.
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        final AuthenticationToken that = (AuthenticationToken) object;
        return Objects.equals(token, that.token) && Objects.equals(expiry, that.expiry);
    }

    @Override
    public int hashCode() {
        return Objects.hash(token, expiry);
    }
}
