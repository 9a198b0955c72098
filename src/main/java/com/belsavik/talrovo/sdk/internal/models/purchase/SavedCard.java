/*
 * Holds a card token and an optional security code as a PaymentModel, with value equality and
 * hashing on both fields.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class SavedCard implements PaymentModel {
    @Nonnull
    private final String token;
    @Nullable
    private final String securityCode;

    public SavedCard(@Nonnull final String token, @Nullable final String securityCode) {
        this.token = token;
        this.securityCode = securityCode;
    }

    @Nonnull
    public String getToken() {
        return token;
    }

    @Nullable
    public String getSecurityCode() {
        return securityCode;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final SavedCard savedCard = (SavedCard) o;

        // token must be non-null on this side because its equals method is called directly.
        // securityCode goes through Objects.equals, so two nulls match.
        return token.equals(savedCard.token) && Objects.equals(securityCode, savedCard.securityCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(token, securityCode);
    }
}
