/*
 * Carries card fields typed in for a payment, any of which may be null, plus a flag saying whether
 * the card should be saved. As a PaymentModel, it is one of the types the Payment constructor
 * taking a PaymentModel recognises and stores in its new-card slot. equals and hashCode cover all
 * eight fields and compare them null-safely, so two cards with the same missing fields still
 * match.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * Card details entered by the user for a payment.
 */
public class NewCard implements PaymentModel {

    @Nullable
    private final String cardholderName;
    @Nullable
    private final String firstName;
    @Nullable
    private final String lastName;
    @Nullable
    private final String cardNumber;
    @Nullable
    private final String expiryDate;
    @Nullable
    private final String securityCode;
    @Nullable
    private final Address address;
    /**
     * This is a primitive, so unlike the other fields it is never null; Objects.hash boxes it to a
     * Boolean when computing the hash.
     */
    private final boolean shouldSave;

    public NewCard(
            @Nullable String cardholderName,
            @Nullable String firstName,
            @Nullable String lastName,
            @Nullable String cardNumber,
            @Nullable String expiryDate,
            @Nullable String securityCode,
            @Nullable Address address,
            boolean shouldSave) {
        this.cardholderName = cardholderName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.cardNumber = cardNumber;
        this.expiryDate = expiryDate;
        this.securityCode = securityCode;
        this.address = address;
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
    public String getCardNumber() {
        return cardNumber;
    }

    @Nullable
    public String getExpiryDate() {
        return expiryDate;
    }

    @Nullable
    public String getSecurityCode() {
        return securityCode;
    }

    @Nullable
    public Address getAddress() {
        return address;
    }

    public boolean isShouldSave() {
        return shouldSave;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final NewCard newCard = (NewCard) o;

        // The primitive flag is compared first, so cards that differ only in it return false
        // before any string is compared. Objects.equals treats two nulls as equal and a null
        // against a value as unequal.
        return (shouldSave == newCard.shouldSave)
                && Objects.equals(cardholderName, newCard.cardholderName)
                && Objects.equals(firstName, newCard.firstName)
                && Objects.equals(lastName, newCard.lastName)
                && Objects.equals(cardNumber, newCard.cardNumber)
                && Objects.equals(expiryDate, newCard.expiryDate)
                && Objects.equals(securityCode, newCard.securityCode)
                && Objects.equals(address, newCard.address);
    }

    @Override
    public int hashCode() {
        // Lists the same eight fields as equals, so a field added to one must be added to the
        // other to keep equal cards hashing alike.
        return Objects.hash(cardholderName, firstName, lastName, cardNumber, expiryDate, securityCode, address,
                shouldSave);
    }
}
