/*
 * Wraps a stored card's token and an optional email address as a PaymentData value. Instances come
 * only from the nested Builder, whose build throws without a token, so every instance holds a
 * non-null token.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import com.belsavik.talrovo.sdk.exception.TalroVoSdkException;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Class encapsulating a saved card token.
 */
public class SecureSavedCardPaymentData implements PaymentData {

    @Nonnull
    private final String token;
    @Nullable
    private final String emailAddress;

    private SecureSavedCardPaymentData(
            @Nonnull final String token,
            @Nullable final String emailAddress) {

        this.token = token;
        this.emailAddress = emailAddress;
    }

    @Nonnull
    public String getToken() {
        return token;
    }

    @Nullable
    @Override
    public String getEmailAddress() {
        return emailAddress;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final SecureSavedCardPaymentData that = (SecureSavedCardPaymentData) o;
        // token.equals is called directly because build guarantees a non-null token; the email may
        // be null and goes through Objects.equals.
        return token.equals(that.token)
                && Objects.equals(emailAddress, that.emailAddress);
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                token,
                emailAddress
        );
    }

    public static class Builder {
        @Nullable
        private String token;
        @Nullable
        private String emailAddress;

        @Nonnull
        public Builder setToken(@Nonnull final String token) {
            this.token = token;
            return this;
        }

        @Nonnull
        public Builder setEmailAddress(@Nullable final String emailAddress) {
            this.emailAddress = emailAddress;
            return this;
        }

        @Nonnull
        public SecureSavedCardPaymentData build() {
            // The check runs here rather than in the setter, so a missing setToken call, or
            // setToken(null), surfaces at build time as a TalroVoSdkException with the message
            // "Token required".
            if (token == null) {
                throw new TalroVoSdkException("Token required");
            }
            return new SecureSavedCardPaymentData(
                    token,
                    emailAddress);
        }
    }
}
