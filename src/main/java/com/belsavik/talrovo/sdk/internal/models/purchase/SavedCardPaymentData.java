/*
 * A PaymentData for a saved card that can only be created through its nested Builder. The Builder
 * collects a token, an optional security code and an optional email address, then checks that a
 * token is present before creating the object. Equality and hashing cover all three fields.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.exception.TalroVoSdkException;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class SavedCardPaymentData implements PaymentData {
    @Nonnull
    private final String token;
    @Nullable
    private final String securityCode;
    @Nullable
    private final String emailAddress;

    /**
     * Private, so within this file only Builder can call it, which makes the token check in build
     * the single creation path.
     */
    private SavedCardPaymentData(
            @Nonnull final String token,
            @Nullable final String securityCode,
            @Nullable final String emailAddress
    ) {
        this.token = token;
        this.securityCode = securityCode;
        this.emailAddress = emailAddress;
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
    @Nullable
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

        final SavedCardPaymentData that = (SavedCardPaymentData) o;

        return token.equals(that.token) &&
                Objects.equals(securityCode, that.securityCode) &&
                Objects.equals(emailAddress, that.emailAddress);
    }

    @Override
    public int hashCode() {
        return Objects.hash(token, securityCode, emailAddress);
    }

    /**
     * Each setter returns the same builder so calls can be chained. build may be called more than
     * once, and each call creates a new object from the current values.
     */
    public static class Builder {
        @Nullable
        private String token;
        @Nullable
        private String securityCode;
        @Nullable
        private String emailAddress;

        @Nonnull
        public Builder setToken(@Nonnull final String token) {
            this.token = token;
            return this;
        }

        @Nonnull
        public Builder setSecurityCode(@Nullable final String securityCode) {
            this.securityCode = securityCode;
            return this;
        }

        @Nonnull
        public Builder setEmailAddress(@Nullable final String emailAddress) {
            this.emailAddress = emailAddress;
            return this;
        }

        @Nonnull
        public SavedCardPaymentData build() {
            // Throws when setToken was never called or was given null; securityCode and
            // emailAddress may stay null. For example, a builder with only a security code set
            // fails here.
            if (token == null) {
                throw new TalroVoSdkException("Token required");
            }

            return new SavedCardPaymentData(
                    token,
                    securityCode,
                    emailAddress
            );
        }
    }
}
