/*
 * Holds a postal address as five optional text parts fixed at construction, with value-based
 * equality. Any part may be null, and equals and hashCode both cover all five parts, so two
 * addresses match only when every part matches, with null matching null.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.Objects;

import javax.annotation.Nullable;

public class Address {
    @Nullable
    private final String addressLine1;
    @Nullable
    private final String city;
    @Nullable
    private final String state;
    @Nullable
    private final String postCode;
    @Nullable
    private final String countryCode;

    public Address(
        @Nullable final String addressLine1,
        @Nullable final String city,
        @Nullable final String state,
        @Nullable final String postCode,
        @Nullable final String countryCode) {

        this.addressLine1 = addressLine1;
        this.city = city;
        this.state = state;
        this.postCode = postCode;
        this.countryCode = countryCode;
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
    public String getPostCode() {
        return postCode;
    }

    @Nullable
    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a plain Address, even when all parts are identical.
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        final Address that = (Address) other;

        // Objects.equals is used for every part because each may be null; a null city equals only
        // another null city.
        return Objects.equals(addressLine1, that.addressLine1)
            && Objects.equals(city, that.city)
            && Objects.equals(state, that.state)
            && Objects.equals(postCode, that.postCode)
            && Objects.equals(countryCode, that.countryCode);

    }

    @Override
    public int hashCode() {
        return Objects.hash(addressLine1, city, state, postCode, countryCode);
    }
}
