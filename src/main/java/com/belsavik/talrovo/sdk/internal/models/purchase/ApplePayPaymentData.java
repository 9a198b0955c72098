/*
 * Carries an Apple Pay payment as eight required strings: the cardholder's name, the billing
 * address parts, the wallet token and an email address. It serves as a PaymentData by supplying
 * getEmailAddress to that interface, and it offers value-based equality over all eight fields.
 * Nothing is checked at construction, so the non-null annotations are a precondition for callers,
 * and equals depends on it.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.models.purchase.PaymentData;

import java.util.Objects;

import javax.annotation.Nonnull;

public class ApplePayPaymentData implements PaymentData {
    @Nonnull
    private final String cardholderName;
    @Nonnull
    private final String addressLine1;
    @Nonnull
    private final String city;
    @Nonnull
    private final String state;
    @Nonnull
    private final String postCode;
    @Nonnull
    private final String countryCode;
    @Nonnull
    private final String applePayToken;
    @Nonnull
    private final String emailAddress;

    /**
     * Arguments are stored in the order received, with the token and email coming last after the
     * address parts.
     */
    public ApplePayPaymentData(
        @Nonnull final String cardholderName,
        @Nonnull final String addressLine1,
        @Nonnull final String city,
        @Nonnull final String state,
        @Nonnull final String postCode,
        @Nonnull final String countryCode,
        @Nonnull final String applePayToken,
        @Nonnull final String emailAddress) {


        this.cardholderName = cardholderName;
        this.addressLine1 = addressLine1;
        this.city = city;
        this.state = state;
        this.postCode = postCode;
        this.countryCode = countryCode;
        this.applePayToken = applePayToken;
        this.emailAddress = emailAddress;
    }

    @Nonnull
    public String getCardholderName() {
        return cardholderName;
    }

    @Nonnull
    public String getAddressLine1() {
        return addressLine1;
    }

    @Nonnull
    public String getCity() {
        return city;
    }

    @Nonnull
    public String getState() {
        return state;
    }

    @Nonnull
    public String getPostCode() {
        return postCode;
    }

    @Nonnull
    public String getCountryCode() {
        return countryCode;
    }

    @Nonnull
    public String getApplePayToken() {
        return applePayToken;
    }

    /**
     * Implements the PaymentData email accessor; the other getters belong to this class only.
     */
    @Nonnull
    @Override
    public String getEmailAddress() {
        return emailAddress;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        final ApplePayPaymentData that = (ApplePayPaymentData) other;

        // Each field is dereferenced directly, so a null passed to the constructor makes equals
        // throw NullPointerException on that field. With all fields set, two instances are equal
        // only if all eight strings match.
        return cardholderName.equals(that.cardholderName)
            && addressLine1.equals(that.addressLine1)
            && city.equals(that.city)
            && state.equals(that.state)
            && postCode.equals(that.postCode)
            && countryCode.equals(that.countryCode)
            && applePayToken.equals(that.applePayToken)
            && emailAddress.equals(that.emailAddress);
    }

    /**
     * Objects.hash tolerates nulls and hashes the fields in declaration order.
     */
    @Override
    public int hashCode() {
        return Objects.hash(cardholderName, addressLine1, city, state,  postCode, countryCode,
            applePayToken, emailAddress);
    }

}
