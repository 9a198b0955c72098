package com.belsavik.talrovo.sdk.jobs.purchase.finalise;

import com.belsavik.talrovo.sdk.internal.models.purchase.GooglePayPaymentOptionInternal;
import com.belsavik.talrovo.sdk.models.purchase.GooglePayPaymentOption;

import java.math.BigDecimal;
import java.util.Currency;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes the Google Pay option offered to the user from the gateway data of the payment options: the Google Pay API
 * (version 2) isReadyToPay request and the payment data request, which asks Google Pay for a card token of the
 * gateway together with the payer's email address and full billing address.
 */
public class GooglePayPaymentOptionFactory {

    private static final int API_VERSION = 2;
    private static final int API_VERSION_MINOR = 0;

    /**
     * @param googlePayPaymentOptionInternal the Google Pay option of the payment options, or null when there is none.
     * @param amount the amount to pay in minor units, or null when it is not known yet.
     * @param currencyCode the ISO 4217 code of the amount's currency.
     * @return the Google Pay option, or null when the payment options have none.
     */
    @Nullable
    public GooglePayPaymentOption getGooglePayPaymentOption(
            @Nullable final GooglePayPaymentOptionInternal googlePayPaymentOptionInternal,
            @Nullable final Long amount,
            @Nonnull final String currencyCode) throws JSONException {
        if (googlePayPaymentOptionInternal == null) {
            return null;
        }

        // The readiness check lists only the auth methods and card networks, with no tokenization
        // or billing address parameters.
        final JSONObject isReadyToPayRequest = new JSONObject()
                .put("apiVersion", API_VERSION)
                .put("apiVersionMinor", API_VERSION_MINOR)
                .put("allowedPaymentMethods", new JSONArray()
                        .put(getCardPaymentMethod(googlePayPaymentOptionInternal, false)));

        final JSONObject transactionInfo = new JSONObject().put("currencyCode", currencyCode);
        // With no amount, the total price is left out and the status says so. Google Pay takes
        // totalPrice together with a FINAL status.
        if (amount == null) {
            transactionInfo.put("totalPriceStatus", "NOT_CURRENTLY_KNOWN");
        } else {
            transactionInfo
                    .put("totalPriceStatus", "FINAL")
                    .put("totalPrice", getTotalPrice(amount, currencyCode));
        }

        final JSONObject paymentDataRequest = new JSONObject()
                .put("apiVersion", API_VERSION)
                .put("apiVersionMinor", API_VERSION_MINOR)
                .put("allowedPaymentMethods", new JSONArray()
                        .put(getCardPaymentMethod(googlePayPaymentOptionInternal, true)))
                .put("transactionInfo", transactionInfo)
                .put("emailRequired", true);

        return new GooglePayPaymentOption(isReadyToPayRequest.toString(), paymentDataRequest.toString());
    }

    @Nonnull
    private JSONObject getCardPaymentMethod(
            @Nonnull final GooglePayPaymentOptionInternal googlePayPaymentOptionInternal,
            final boolean forPayment) throws JSONException {
        // The methods and networks are the same in both requests, so the readiness check matches
        // what the payment request will allow.
        final JSONObject parameters = new JSONObject()
                .put("allowedAuthMethods", new JSONArray(googlePayPaymentOptionInternal.getMethods()))
                .put("allowedCardNetworks", new JSONArray(googlePayPaymentOptionInternal.getNetworks()));
        final JSONObject cardPaymentMethod = new JSONObject()
                .put("type", "CARD")
                .put("parameters", parameters);

        if (forPayment) {
            // parameters is already inside cardPaymentMethod. put keeps that same object, so these
            // additions appear in the card method too.
            parameters
                    .put("billingAddressRequired", true)
                    .put("billingAddressParameters", new JSONObject().put("format", "FULL"));
            // The gateway and merchant id are needed only to make a token, so they go into the
            // payment request alone.
            cardPaymentMethod.put("tokenizationSpecification", new JSONObject()
                    .put("type", "PAYMENT_GATEWAY")
                    .put("parameters", new JSONObject()
                            .put("gateway", googlePayPaymentOptionInternal.getGateway())
                            .put("gatewayMerchantId", googlePayPaymentOptionInternal.getGatewayMerchantId())));
        }
        return cardPaymentMethod;
    }

    /**
     * The amount in major units, as Google Pay reads the total price (for example 250 GBP pence is "2.50").
     */
    @Nonnull
    private String getTotalPrice(final long amount, @Nonnull final String currencyCode) {
        // getDefaultFractionDigits is -1 for pseudo-currencies, so it is clamped to 0.
        // Currency.getInstance throws IllegalArgumentException for a code that is not ISO 4217.
        final int fractionDigits = Math.max(Currency.getInstance(currencyCode).getDefaultFractionDigits(), 0);
        // For example, 250 with 2 digits gives "2.50", and 250 with 0 digits (JPY) gives "250".
        // toPlainString never uses an exponent.
        return BigDecimal.valueOf(amount, fractionDigits).toPlainString();
    }
}
