/*
 * Carries the details entered for a new payment card, plus a flag for whether to save the card, as
 * a PaymentData value. The constructor is private, so instances come only from the nested Builder.
 * Callers chain setters in any order and then call build, which passes every field through without
 * checks. All eleven fields take part in equals and hashCode, so two builds with the same inputs
 * are equal.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Class encapsulating payment information for a new card.
 */
public class SecureNewCardPaymentData implements PaymentData {

    @Nullable
    private final String cardholderName;
    @Nullable
    private final String firstName;
    @Nullable
    private final String lastName;
    @Nullable
    private final String cardExpiryDate;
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
     * Always a definite true or false, because Builder.build maps a flag that was never set to
     * false.
     */
    private final boolean shouldSave;

    /**
     * Private, so the nested Builder is the only way to create an instance; each argument is
     * stored as given, null included.
     */
    private SecureNewCardPaymentData(
            @Nullable final String cardholderName,
            @Nullable final String firstName,
            @Nullable final String lastName,
            @Nullable final String cardExpiryDate,
            @Nullable final String addressLine1,
            @Nullable final String city,
            @Nullable final String state,
            @Nullable final String postalCode,
            @Nullable final String countryCode,
            @Nullable final String emailAddress,
            final boolean shouldSave) {

        this.cardholderName = cardholderName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.cardExpiryDate = cardExpiryDate;
        this.addressLine1 = addressLine1;
        this.city = city;
        this.state = state;
        this.postalCode = postalCode;
        this.countryCode = countryCode;
        this.emailAddress = emailAddress;
        this.shouldSave = shouldSave;
    }

    @Nonnull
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

    @Nonnull
    public String getCardExpiryDate() {
        return cardExpiryDate;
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

    @Nonnull
    public String getPostalCode() {
        return postalCode;
    }

    @Nullable
    public String getCountryCode() {
        return countryCode;
    }

    @Override
    @Nullable
    public String getEmailAddress() {
        return emailAddress;
    }

    public boolean shouldSave() {
        return shouldSave;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final SecureNewCardPaymentData that = (SecureNewCardPaymentData) o;
        // Every field except the boolean is compared with Objects.equals because the builder may
        // leave any of them null. Two instances with the same unset fields and matching remaining
        // values are equal.
        return shouldSave == that.shouldSave
                && Objects.equals(cardholderName, that.cardholderName)
                && Objects.equals(firstName, that.firstName)
                && Objects.equals(lastName, that.lastName)
                && Objects.equals(cardExpiryDate, that.cardExpiryDate)
                && Objects.equals(addressLine1, that.addressLine1)
                && Objects.equals(city, that.city)
                && Objects.equals(state, that.state)
                && Objects.equals(postalCode, that.postalCode)
                && Objects.equals(countryCode, that.countryCode)
                && Objects.equals(emailAddress, that.emailAddress);
    }

    @Override
    public int hashCode() {
        // Uses the same eleven fields as equals, so equal instances have equal hash codes.
        return Objects.hash(
                cardholderName,
                firstName,
                lastName,
                cardExpiryDate,
                addressLine1,
                city,
                state,
                postalCode,
                countryCode,
                emailAddress,
                shouldSave
        );
    }

    public static class Builder {
        private String cardholderName;
        private String firstName;
        private String lastName;
        private String cardExpiryDate;
        private String addressLine1;
        private String city;
        private String state;
        private String postalCode;
        private String countryCode;
        private String emailAddress;
        /**
         * Boxed so that a flag never set stays null, distinct from an explicit false; build
         * collapses both to false.
         */
        private Boolean shouldSave;

        public Builder setCardholderName(@Nonnull final String cardholderName) {
            this.cardholderName = cardholderName;
            return this;
        }

        public Builder setFirstName(@Nonnull final String firstName) {
            this.firstName = firstName;
            return this;
        }

        public Builder setLastName(@Nonnull final String lastName) {
            this.lastName = lastName;
            return this;
        }

        public Builder setCardExpiryDate(@Nonnull final String cardExpiryDate) {
            this.cardExpiryDate = cardExpiryDate;
            return this;
        }

        public Builder setAddressLine1(final String addressLine1) {
            this.addressLine1 = addressLine1;
            return this;
        }

        public Builder setCity(final String city) {
            this.city = city;
            return this;
        }

        public Builder setState(final String state) {
            this.state = state;
            return this;
        }

        public Builder setPostalCode(@Nonnull final String postalCode) {
            this.postalCode = postalCode;
            return this;
        }

        public Builder setCountryCode(final String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public Builder setEmailAddress(@Nullable final String emailAddress) {
            this.emailAddress = emailAddress;
            return this;
        }

        public Builder setShouldSave(final boolean shouldSave) {
            this.shouldSave = shouldSave;
            return this;
        }

        /**
         * Performs no validation, unlike the saved-card builder: any field never set reaches the
         * new instance as null.
         */
        public SecureNewCardPaymentData build() {
            // Boolean.TRUE.equals(shouldSave) yields true only after setShouldSave(true). With
            // setShouldSave(false) or no call at all it yields false, avoiding the
            // NullPointerException that unboxing a null Boolean would throw.
            return new SecureNewCardPaymentData(
                    cardholderName,
                    firstName,
                    lastName,
                    cardExpiryDate,
                    addressLine1,
                    city,
                    state,
                    postalCode,
                    countryCode,
                    emailAddress,
                    Boolean.TRUE.equals(shouldSave)
            );
        }
    }
}
