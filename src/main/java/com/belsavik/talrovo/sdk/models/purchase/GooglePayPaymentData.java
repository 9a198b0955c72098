/*
 * Holds the details of a Google Pay payment: the cardholder name, billing address parts, country
 * code, email and the payment token. fromPaymentData builds it by reading a JSON string whose
 * layout is fixed by the keys below. A deprecated four-argument constructor fills every address
 * part except the post code with empty strings. All fields are non-null strings, and equality and
 * hashing cover all eight.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayPaymentData implements PaymentData {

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
    private final String emailAddress;
    @Nonnull
    private final String googlePayToken;

    /**
     * The deprecated form accepts only name, email, token and post code. It passes "" for address
     * line, city, state and country code. So getCity() on such an object returns "", not null.
     */
    @Deprecated
    public GooglePayPaymentData(
        @Nonnull final String cardholderName,
        @Nonnull final String emailAddress,
        @Nonnull final String googlePayToken,
        @Nonnull final String postCode
    ) {
        this(
            cardholderName,
            "",
            "",
            "",
            postCode,
            "",
            emailAddress,
            googlePayToken
        );
    }

    /**
     * This constructor has package-private access, so callers outside this package must use
     * fromPaymentData or the deprecated constructor.
     */
    GooglePayPaymentData(
        @Nonnull final String cardholderName,
        @Nonnull final String addressLine1,
        @Nonnull final String city,
        @Nonnull final String state,
        @Nonnull final String postCode,
        @Nonnull final String countryCode,
        @Nonnull final String emailAddress,
        @Nonnull final String googlePayToken
    ) {
        this.cardholderName = cardholderName;
        this.addressLine1 = addressLine1;
        this.city = city;
        this.state = state;
        this.postCode = postCode;
        this.countryCode = countryCode;
        this.emailAddress = emailAddress;
        this.googlePayToken = googlePayToken;
    }

    /**
     * Parses the payment data JSON in this order: paymentMethodData, then tokenizationData.token,
     * then the top-level email, then info.billingAddress. Each of these uses a get call, which
     * throws JSONException when the key is missing or has the wrong type. A document without
     * "email" therefore fails before any address field is read.
     */
    @Nonnull
    public static GooglePayPaymentData fromPaymentData(
        @Nonnull final String paymentDataJson
    ) throws JSONException {
            JSONObject paymentData = new JSONObject(paymentDataJson);
            JSONObject paymentMethodData = paymentData.getJSONObject("paymentMethodData");
            String token = paymentMethodData.getJSONObject("tokenizationData").getString("token");
            String email = paymentData.getString("email");
            JSONObject info = paymentMethodData.getJSONObject("info");
            JSONObject billingAddress = info.getJSONObject("billingAddress");

            // optString returns an empty string for a missing key instead of throwing. For
            // example, a billingAddress with no "administrativeArea" gives a state of "" while
            // parsing still succeeds.
            String cardholderName = billingAddress.optString("name");
            String addressLine1 = billingAddress.optString("address1");
            String city = billingAddress.optString("locality");
            String state = billingAddress.optString("administrativeArea");
            String postCode = billingAddress.optString("postalCode");
            String countryCode = billingAddress.optString("countryCode");

            // Arguments follow the full constructor's order: name, address line, city, state, post
            // code, country, email, token. The email and token come last here, even though they
            // were read first.
            return new GooglePayPaymentData(
                cardholderName,
                addressLine1,
                city,
                state,
                postCode,
                countryCode,
                email,
                token
            );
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

    /**
     * Returns the same field as getPostCode. It is kept beside it under the older capitalisation.
     */
    @Nonnull
    @Deprecated
    public String getPostcode() {
        return postCode;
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
    @Override
    public String getEmailAddress() {
        return emailAddress;
    }

    @Nonnull
    public String getGooglePayToken() {
        return googlePayToken;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GooglePayPaymentData that = (GooglePayPaymentData) o;

        // Every field is compared with a direct equals call, which relies on all eight strings
        // being non-null.
        return cardholderName.equals(that.cardholderName) &&
            addressLine1.equals(that.addressLine1) &&
            city.equals(that.city) &&
            state.equals(that.state) &&
            postCode.equals(that.postCode) &&
            countryCode.equals(that.countryCode) &&
            emailAddress.equals(that.emailAddress) &&
            googlePayToken.equals(that.googlePayToken);
    }

    @Override
    public int hashCode() {
        return Objects.hash(
            cardholderName,
            addressLine1,
            city,
            state,
            postCode,
            countryCode,
            emailAddress,
            googlePayToken
        );
    }
}
