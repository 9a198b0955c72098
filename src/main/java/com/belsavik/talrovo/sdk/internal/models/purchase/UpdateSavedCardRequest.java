/*
 * Immutable value carrying edits to a saved card: optional name parts and expiry date plus a
 * required address. Equality and hashing cover all five fields, so two requests match only when
 * every field matches, with null counting as equal to null.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class UpdateSavedCardRequest {

    @Nullable
    private final String cardholderName;
    @Nullable
    private final String firstName;
    @Nullable
    private final String lastName;
    @Nullable
    private final String expiryDate;
    @Nonnull
    private final Address address;

    /**
     * The parameters put address before expiryDate, which differs from the field order; the
     * Address type keeps a swapped call from compiling.
     */
    public UpdateSavedCardRequest(
            @Nullable final String cardholderName,
            @Nullable final String firstName,
            @Nullable final String lastName,
            @Nonnull final Address address,
            @Nullable final String expiryDate) {
        this.cardholderName = cardholderName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.expiryDate = expiryDate;
        this.address = address;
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

    @Nonnull
    public Address getAddress() {
        return address;
    }

    @Nullable
    public String getExpiryDate() {
        return expiryDate;
    }

    @Override
    public boolean equals(@Nullable final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final UpdateSavedCardRequest that = (UpdateSavedCardRequest) o;
        // The nullable string fields go through Objects.equals, while address is compared
        // directly, so this relies on the constructor never receiving a null address.
        return Objects.equals(cardholderName, that.cardholderName)
                && Objects.equals(firstName, that.firstName)
                && Objects.equals(lastName, that.lastName)
                && address.equals(that.address)
                && Objects.equals(expiryDate, that.expiryDate);
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts the nullable fields and uses the same five fields as equals,
        // keeping equal requests on equal hashes.
        return Objects.hash(cardholderName, firstName, lastName, address, expiryDate);
    }

}
