/*
 * Turns the SDK's payment data objects into the internal payment models sent with a purchase. It
 * also rebuilds plain payment data from secure variants, whose card number and security code are
 * held in encrypted memory storage keyed by order ID. New cards map field by field to NewCard, and
 * saved cards become SavedCard with their token and security code. Apple Pay and Google Pay data
 * are serialised into a JSON string carried in SavedCard's token slot. On the secure path, the
 * public entry point that is called chooses storage slot 1 or 2, and any value that cannot be read
 * or is empty raises PaymentDataException.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.helpers.StringUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.Address;
import com.belsavik.talrovo.sdk.internal.models.purchase.ApplePayPaymentData;
import com.belsavik.talrovo.sdk.internal.models.purchase.NewCard;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentModel;
import com.belsavik.talrovo.sdk.internal.models.purchase.SavedCard;
import com.belsavik.talrovo.sdk.internal.models.purchase.SavedCardPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.GooglePayPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.NewCardPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.purchase.SecureNewCardPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.SecureSavedCardPaymentData;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedMemoryStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentDataFactory {

    /**
     * Source of the card numbers and security codes that secure payment data leaves out; this
     * class only reads from it.
     */
    @Nonnull
    private final PlatformEncryptedMemoryStorage encryptedMemoryStorage;

    public PaymentDataFactory(
        @Nonnull final PlatformEncryptedMemoryStorage encryptedMemoryStorage
    ) {
        this.encryptedMemoryStorage = encryptedMemoryStorage;
    }

    @Nonnull
    public PaymentModel convertCardPaymentDataToPaymentModel(final PaymentData paymentData) throws PaymentDataException {
        if (paymentData instanceof NewCardPaymentData) {
            final NewCardPaymentData newCardPaymentData = (NewCardPaymentData)paymentData;
            // The five address fields are grouped into a single Address, while shouldSave is
            // passed through unchanged.
            return new NewCard(
                newCardPaymentData.getCardholderName(),
                newCardPaymentData.getFirstName(),
                newCardPaymentData.getLastName(),
                newCardPaymentData.getFullPAN(),
                newCardPaymentData.getCardExpiryDate(),
                newCardPaymentData.getSecurityCode(),
                new Address(
                    newCardPaymentData.getAddressLine1(),
                    newCardPaymentData.getCity(),
                    newCardPaymentData.getState(),
                    newCardPaymentData.getPostalCode(),
                    newCardPaymentData.getCountryCode()
                ),
                newCardPaymentData.getShouldSave()
            );
        }
        else if (paymentData instanceof SavedCardPaymentData) {
            final SavedCardPaymentData savedCardPaymentData = (SavedCardPaymentData)paymentData;
            return new SavedCard(
                savedCardPaymentData.getToken(),
                savedCardPaymentData.getSecurityCode()
            );
        } else if (paymentData instanceof ApplePayPaymentData) {
            final ApplePayPaymentData applePaymentData = (ApplePayPaymentData)paymentData;
            try {
                // The wallet details are flattened into JSON, and the resulting string becomes the
                // SavedCard token with a null security code. This branch writes the keys
                // "postCode" and "applePayToken".
                final JSONObject jsonWalletSourceRequest = new JSONObject();
                jsonWalletSourceRequest.put("cardholderName", applePaymentData.getCardholderName());
                jsonWalletSourceRequest.put("addressLine1", applePaymentData.getAddressLine1());
                jsonWalletSourceRequest.put("city", applePaymentData.getCity());
                jsonWalletSourceRequest.put("state", applePaymentData.getState());
                jsonWalletSourceRequest.put("postCode", applePaymentData.getPostCode());
                jsonWalletSourceRequest.put("countryCode", applePaymentData.getCountryCode());
                jsonWalletSourceRequest.put("applePayToken", applePaymentData.getApplePayToken());

                return new SavedCard(
                    jsonWalletSourceRequest.toString(),
                    null
                );
            } catch (JSONException jsonException) {
                throw new PaymentDataException("Cannot convert " + paymentData.getClass() + " to PaymentModel: " + jsonException.getLocalizedMessage() );
            }
        } else if (paymentData instanceof GooglePayPaymentData) {
            final GooglePayPaymentData googlePayPaymentData = (GooglePayPaymentData)paymentData;
            try {
                // Packs the same way as the Apple Pay branch, but with the keys "postcode" and
                // "token" plus an extra "email" entry, so the two wallet JSON shapes differ.
                final JSONObject jsonWalletSourceRequest = new JSONObject();
                jsonWalletSourceRequest.put("cardholderName", googlePayPaymentData.getCardholderName());
                jsonWalletSourceRequest.put("addressLine1", googlePayPaymentData.getAddressLine1());
                jsonWalletSourceRequest.put("city", googlePayPaymentData.getCity());
                jsonWalletSourceRequest.put("state", googlePayPaymentData.getState());
                jsonWalletSourceRequest.put("postcode", googlePayPaymentData.getPostCode());
                jsonWalletSourceRequest.put("countryCode", googlePayPaymentData.getCountryCode());
                jsonWalletSourceRequest.put("token", googlePayPaymentData.getGooglePayToken());
                jsonWalletSourceRequest.put("email", googlePayPaymentData.getEmailAddress());

                return new SavedCard(
                    jsonWalletSourceRequest.toString(),
                    null
                );
            } catch (JSONException jsonException) {
                throw new PaymentDataException("Cannot convert " + paymentData.getClass() + " to PaymentModel: " + jsonException.getLocalizedMessage());
            }
        }
        else {
            throw new PaymentDataException(
                "Cannot convert " + paymentData.getClass() + " to PaymentModel."
            );
        }
    }

    /**
     * Reads the secrets from the card 1 storage slot. The Card2 variant below is identical except
     * that it reads the card 2 slot for the same order ID.
     */
    @Nonnull
    public PaymentData convertSecurePaymentDataToPaymentDataForCard1(
        @Nonnull final PaymentData securePaymentData,
        @Nonnull final String orderId) throws PaymentDataException {
        return convertSecurePaymentDataToPaymentData(securePaymentData, orderId, true);
    }

    @Nonnull
    public PaymentData convertSecurePaymentDataToPaymentDataForCard2(
        @Nonnull final PaymentData securePaymentData,
        @Nonnull final String orderId) throws PaymentDataException {
        return convertSecurePaymentDataToPaymentData(securePaymentData, orderId, false);
    }

    /**
     * isCard1 only selects which storage getters are called, and the rest of the conversion is the
     * same for both slots. Only SecureNewCardPaymentData and SecureSavedCardPaymentData are
     * accepted, and any other type, including already plain data, throws.
     */
    @Nonnull
    private PaymentData convertSecurePaymentDataToPaymentData(
        @Nonnull final PaymentData securePaymentData,
        @Nonnull final String orderId,
        final boolean isCard1) throws PaymentDataException {
        if (securePaymentData instanceof SecureNewCardPaymentData) {
            final SecureNewCardPaymentData secureNewCardPaymentData = (SecureNewCardPaymentData)securePaymentData;

            // Extract the secure new card details from the memory storage first. If none were found,
            // an exception must be thrown
            final String securePaymentCardNumber = getSecurePaymentCardNumber(orderId, isCard1);
            // The card number is fetched before the security code, so when both are missing the
            // card number error is the one reported.
            final String secureSecurityCode = getSecureSecurityCode(orderId, isCard1);

            // Merges the two stored secrets with the non-secret fields of the secure object, such
            // as expiry date, address, shouldSave and email, into ordinary NewCardPaymentData.
            return new NewCardPaymentData.Builder()
                .setCardholderName(secureNewCardPaymentData.getCardholderName())
                .setFirstName(secureNewCardPaymentData.getFirstName())
                .setLastName(secureNewCardPaymentData.getLastName())
                .setAddressLine1(secureNewCardPaymentData.getAddressLine1())
                .setCity(secureNewCardPaymentData.getCity())
                .setState(secureNewCardPaymentData.getState())
                .setPostalCode(secureNewCardPaymentData.getPostalCode())
                .setCountryCode(secureNewCardPaymentData.getCountryCode())
                .setFullPAN(securePaymentCardNumber)
                .setSecurityCode(secureSecurityCode)
                .setCardExpiryDate(secureNewCardPaymentData.getCardExpiryDate())
                .setShouldSave(secureNewCardPaymentData.shouldSave())
                .setEmailAddress(secureNewCardPaymentData.getEmailAddress())
                .build();
        }
        else if (securePaymentData instanceof SecureSavedCardPaymentData) {
            final SecureSavedCardPaymentData secureSavedCardPaymentData = (SecureSavedCardPaymentData)securePaymentData;

            // Extract the secure card security code from the memory storage. If none were found,
            // an exception must be thrown
            final String secureSecurityCode = getSecureSecurityCode(orderId, isCard1);

            // Only the security code comes from storage. The token and email address are copied
            // from the secure object.
            return new SavedCardPaymentData.Builder()
                .setSecurityCode(secureSecurityCode)
                .setToken(secureSavedCardPaymentData.getToken())
                .setEmailAddress(secureSavedCardPaymentData.getEmailAddress())
                .build();
        }
        else {
            throw new PaymentDataException(
                "Cannot convert " + securePaymentData.getClass() + " to non-secure PaymentData."
            );
        }
    }

    /**
     * Treats a failed storage read and an empty value as two separate errors. Neither message
     * includes the secret itself, only the order ID.
     */
    @Nonnull
    private String getSecureSecurityCode(
        @Nonnull final String orderId,
        final boolean isCard1) throws PaymentDataException {
        Result<String> securityCodeResult;

        // true reads getSecurityCodeForCard1 and false reads getSecurityCodeForCard2, so the same
        // order ID can hold two independent codes.
        if (isCard1) {
            securityCodeResult = encryptedMemoryStorage.getSecurityCodeForCard1(orderId);
        }
        else {
            securityCodeResult = encryptedMemoryStorage.getSecurityCodeForCard2(orderId);
        }

        if (securityCodeResult.hasFailed()){
            throw new PaymentDataException(
                "Cannot extract secure security code for finalised order ID "
                    + orderId
                    + "."
            );
        }

        final String securityCode = securityCodeResult.getSuccess();
        // A successful Result still has to pass the StringUtils.isEmpty check before its value is
        // used.
        if (StringUtils.isEmpty(securityCode)) {
            throw new PaymentDataException(
                "Secure security code is null for finalised order ID "
                    + orderId
                    + "."
            );
        }

        return securityCode;
    }

    /**
     * Mirrors getSecureSecurityCode but reads the card number getters, with the same two failure
     * checks and the same slot choice.
     */
    @Nonnull
    private String getSecurePaymentCardNumber(
        @Nonnull final String orderId,
        final boolean isCard1) throws PaymentDataException {
        Result<String> paymentCardNumberResult;

        if (isCard1) {
            paymentCardNumberResult = encryptedMemoryStorage.getPaymentCardNumberForCard1(orderId);
        }
        else {
            paymentCardNumberResult = encryptedMemoryStorage.getPaymentCardNumberForCard2(orderId);
        }

        if (paymentCardNumberResult.hasFailed()){
            throw new PaymentDataException(
                "Cannot extract secure payment card number for finalised order ID "
                    + orderId
                    + "."
            );
        }

        final String paymentCardNumber = paymentCardNumberResult.getSuccess();
        if (StringUtils.isEmpty(paymentCardNumber)) {
            throw new PaymentDataException(
                "Secure payment card number is null for finalised order ID "
                    + orderId
                    + "."
            );
        }

        return paymentCardNumber;
    }
}
