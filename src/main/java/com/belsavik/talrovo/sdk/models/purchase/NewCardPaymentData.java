/*
 * Holds the details a user enters for a new card: names, card number, expiry, security code,
 * billing address, email, and whether to save the card. The nested Builder is the only way to
 * create one, because the constructor is private. Every string field may be null. shouldSave is
 * the one value that build() fills with a default. Equality and hashing cover all thirteen fields.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class NewCardPaymentData implements PaymentData {

    @Nullable
    private final String cardholderName;
    @Nullable
    private final String firstName;
    @Nullable
    private final String lastName;
    @Nullable
    private final String fullPAN;
    @Nullable
    private final String cardExpiryDate;
    @Nullable
    private final String securityCode;
    @Nullable
    private final String addressLine1;
    @Nullable
    private final String city;
    @Nullable
    private final String state;
    @Nullable
    private final String postalCode;
    @Nullable
    private final String countryCode;
    @Nullable
    private final String emailAddress;
    /**
     * This is the only non-null field. Builder.build() makes sure of this by replacing a missing
     * value with false.
     */
    @Nonnull
    private final Boolean shouldSave;

    /**
     * The constructor is private, so instances come only from Builder.build(), which passes every
     * value through unchanged.
     */
    private NewCardPaymentData(
        @Nullable final String cardholderName,
        @Nullable final String firstName,
        @Nullable final String lastName,
        @Nullable final String fullPAN,
        @Nullable final String cardExpiryDate,
        @Nullable final String securityCode,
        @Nullable final String addressLine1,
        @Nullable final String city,
        @Nullable final String state,
        @Nullable final String postalCode,
        @Nullable final String countryCode,
        @Nullable final String emailAddress,
        @Nonnull final Boolean shouldSave
    ) {
        this.cardholderName = cardholderName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.fullPAN = fullPAN;
        this.cardExpiryDate = cardExpiryDate;
        this.securityCode = securityCode;
        this.addressLine1 = addressLine1;
        this.city = city;
        this.state = state;
        this.postalCode = postalCode;
        this.countryCode = countryCode;
        this.emailAddress = emailAddress;
        this.shouldSave = shouldSave;
    }

    @Nullable
    public String getCardholderName() {
        return cardholderName;
    }

    @Nullable
    public String getFirstName() {
        return firstName;
    }

    @Nullable
    public String getLastName() {
        return lastName;
    }

    @Nullable
    public String getFullPAN() {
        return fullPAN;
    }

    @Nullable
    public String getCardExpiryDate() {
        return cardExpiryDate;
    }

    @Nullable
    public String getSecurityCode() {
        return securityCode;
    }

    @Nullable
    public String getAddressLine1() {
        return addressLine1;
    }

    @Nullable
    public String getCity() {
        return city;
    }

    @Nullable
    public String getState() {
        return state;
    }

    @Nullable
    public String getPostalCode() {
        return postalCode;
    }

    @Nullable
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Implements PaymentData. Here the email may be null, so callers that read it through the
     * interface must handle null.
     */
    @Nullable
    @Override
    public String getEmailAddress() {
        return emailAddress;
    }

    @Nonnull
    public Boolean getShouldSave() {
        return shouldSave;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NewCardPaymentData that = (NewCardPaymentData) o;

        // Twelve of the fields may be null and are compared with Objects.equals. shouldSave is
        // dereferenced directly, which build() allows by never leaving it null.
        return Objects.equals(cardholderName, that.cardholderName) &&
            Objects.equals(firstName, that.firstName) &&
            Objects.equals(lastName, that.lastName) &&
            Objects.equals(fullPAN, that.fullPAN) &&
            Objects.equals(cardExpiryDate, that.cardExpiryDate) &&
            Objects.equals(securityCode, that.securityCode) &&
            Objects.equals(addressLine1, that.addressLine1) &&
            Objects.equals(city, that.city) &&
            Objects.equals(state, that.state) &&
            Objects.equals(postalCode, that.postalCode) &&
            Objects.equals(countryCode, that.countryCode) &&
            Objects.equals(emailAddress, that.emailAddress) &&
            shouldSave.equals(that.shouldSave);
    }

    @Override
    public int hashCode() {
        // The hash includes all thirteen fields, so it matches equals.
        return Objects.hash(
            cardholderName,
            firstName,
            lastName,
            fullPAN,
            cardExpiryDate,
            securityCode,
            addressLine1,
            city,
            state,
            postalCode,
            countryCode,
            emailAddress,
            shouldSave
        );
    }

    /**
     * A mutable builder that holds each value until build() is called. A builder is not cleared
     * after build(), so calling build() again returns an equal object unless a setter has been
     * called in between.
     */
    public static class Builder {

        @Nullable
        private String cardholderName;
        @Nullable
        private String firstName;
        @Nullable
        private String lastName;
        @Nullable
        private String fullPAN;
        @Nullable
        private String cardExpiryDate;
        @Nullable
        private String securityCode;
        @Nullable
        private String addressLine1;
        @Nullable
        private String city;
        @Nullable
        private String state;
        @Nullable
        private String postalCode;
        @Nullable
        private String countryCode;
        @Nullable
        private String emailAddress;
        /**
         * Left nullable here so that build() can tell "never set" apart from an explicit false or
         * true.
         */
        @Nullable
        private Boolean shouldSave;

        @Nonnull
        public Builder setCardholderName(@Nonnull final String cardholderName) {
            this.cardholderName = cardholderName;
            return this;
        }

        @Nonnull
        public Builder setFirstName(@Nullable final String firstName) {
            this.firstName = firstName;
            return this;
        }

        @Nonnull
        public Builder setLastName(@Nullable final String lastName) {
            this.lastName = lastName;
            return this;
        }

        @Nonnull
        public Builder setFullPAN(@Nonnull final String fullPAN) {
            this.fullPAN = fullPAN;
            return this;
        }

        @Nonnull
        public Builder setCardExpiryDate(@Nonnull final String cardExpiryDate) {
            this.cardExpiryDate = cardExpiryDate;
            return this;
        }

        @Nonnull
        public Builder setSecurityCode(@Nonnull final String securityCode) {
            this.securityCode = securityCode;
            return this;
        }

        @Nonnull
        public Builder setAddressLine1(@Nullable final String addressLine1) {
            this.addressLine1 = addressLine1;
            return this;
        }

        @Nonnull
        public Builder setCity(@Nullable final String city) {
            this.city = city;
            return this;
        }

        @Nonnull
        public Builder setState(@Nullable final String state) {
            this.state = state;
            return this;
        }

        @Nonnull
        public Builder setPostalCode(@Nonnull final String postalCode) {
            this.postalCode = postalCode;
            return this;
        }

        @Nonnull
        public Builder setCountryCode(@Nullable final String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        @Nonnull
        public Builder setEmailAddress(@Nullable final String emailAddress) {
            this.emailAddress = emailAddress;
            return this;
        }

        @Nonnull
        public Builder setShouldSave(@Nonnull final Boolean shouldSave) {
            this.shouldSave = shouldSave;
            return this;
        }

        /**
         * No field is validated. Anything not set stays null. For example, new
         * Builder().setFullPAN(x).build() gives a card number of x, shouldSave false, and null for
         * the other eleven strings.
         */
        @Nonnull
        public NewCardPaymentData build() {
            // The default is written back into the builder's own field. Later build() calls on the
            // same builder therefore also see false, unless setShouldSave is called again.
            if (shouldSave == null) {
                shouldSave = false;
            }
            return new NewCardPaymentData(
                cardholderName,
                firstName,
                lastName,
                fullPAN,
                cardExpiryDate,
                securityCode,
                addressLine1,
                city,
                state,
                postalCode,
                countryCode,
                emailAddress,
                shouldSave
            );
        }
    }

}
