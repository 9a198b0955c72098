/*
 * Holds an immutable set of card fields meant to replace the matching stored values on an existing
 * card, and any of them may be null. Callers fill a Builder through chained setters and then call
 * build, which passes the builder's current values to the private constructor; the resulting
 * object never changes afterwards. Equality and hashing cover all nine fields, so two instances
 * built from the same values, including the same nulls, compare equal and hash alike.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Details of new card data with which to overwrite stored fields corresponding to the same existing card.
 */
public class UpdateCardData {

    /**
     * Every field is nullable and a null is stored as given; the class itself gives no meaning to
     * an absent value.
     */
    @Nullable
    private final String cardholderName;
    @Nullable
    private final String firstName;
    @Nullable
    private final String lastName;
    @Nullable
    private final String addressLine1;
    @Nullable
    private final String city;
    @Nullable
    private final String state;
    @Nullable
    private final String countryCode;
    @Nullable
    private final String postCode;
    @Nullable
    private final String expiryDate;

    /**
     * Private so that instances come only from Builder.build; it assigns each argument straight to
     * its field with no validation, so empty strings and nulls pass through unchanged.
     */
    private UpdateCardData(
            @Nullable String cardholderName,
            @Nullable String firstName,
            @Nullable String lastName,
            @Nullable String addressLine1,
            @Nullable String city,
            @Nullable String state,
            @Nullable String countryCode,
            @Nullable String postCode,
            @Nullable String expiryDate
    ) {
        this.cardholderName = cardholderName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.addressLine1 = addressLine1;
        this.city = city;
        this.state = state;
        this.countryCode = countryCode;
        this.postCode = postCode;
        this.expiryDate = expiryDate;
    }

    /**
     * The name of the cardholder.
     */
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
    public String getCountryCode() {
        return countryCode;
    }

    @Nullable
    public String getPostCode() {
        return postCode;
    }

    /**
     * The new expiry date.
     */
    @Nullable
    public String getExpiryDate() {
        // Returned as the raw string given to the builder; no format is checked anywhere in this
        // class.
        return expiryDate;
    }

    @Override
    public boolean equals(Object o) {
        // The identity check returns early and skips the field-by-field comparison.
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass never equals an
        // UpdateCardData, even with identical fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final UpdateCardData data = (UpdateCardData) o;
        // Objects.equals treats two nulls as equal, so fields that were never set on either side
        // do not break equality; for example, two objects with only city set to the same value are
        // equal.
        return Objects.equals(cardholderName, data.cardholderName)
                && Objects.equals(firstName, data.firstName)
                && Objects.equals(lastName, data.lastName)
                && Objects.equals(addressLine1, data.addressLine1)
                && Objects.equals(city, data.city)
                && Objects.equals(state, data.state)
                && Objects.equals(countryCode, data.countryCode)
                && Objects.equals(postCode, data.postCode)
                && Objects.equals(expiryDate, data.expiryDate);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, in declaration order, which keeps
        // equal objects on equal hash codes; a null field contributes zero through Objects.hash.
        return Objects.hash(cardholderName,
                firstName,
                lastName,
                addressLine1,
                city,
                state,
                countryCode,
                postCode,
                expiryDate);
    }

    /**
     * Mutable accumulator in which every field starts null and each setter overwrites one field
     * and returns this for chaining. It has no synchronization. build may be called repeatedly,
     * and each call produces a new UpdateCardData holding the values at that moment, so later
     * setter calls do not affect objects already built.
     */
    public static class Builder {

        @Nullable
        private String cardholderName;
        @Nullable
        private String firstName;
        @Nullable
        private String lastName;
        @Nullable
        private String addressLine1;
        @Nullable
        private String city;
        @Nullable
        private String state;
        @Nullable
        private String countryCode;
        @Nullable
        private String postCode;
        @Nullable
        private String expiryDate;

        /**
         * Passing null clears a value set earlier; the same holds for every setter below.
         */
        @Nonnull
        public Builder setCardholderName(@Nullable final String cardholderName) {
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
        public Builder setCountryCode(@Nullable final String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        @Nonnull
        public Builder setPostCode(@Nullable final String postCode) {
            this.postCode = postCode;
            return this;
        }

        @Nonnull
        public Builder setExpiryDate(@Nullable final String expiryDate) {
            this.expiryDate = expiryDate;
            return this;
        }

        /**
         * Any field whose setter was never called is passed to the constructor as null.
         */
        @Nonnull
        public UpdateCardData build() {
            return new UpdateCardData(
                    cardholderName,
                    firstName,
                    lastName,
                    addressLine1,
                    city,
                    state,
                    countryCode,
                    postCode,
                    expiryDate
            );
        }
    }
}
