/*
 * Validates payment data and card-update data before they are used, returning a JobResult that
 * holds a PurchaseError from the first failed check, or one with null value and null error when
 * every check passes. verifyPaymentData picks a check by the runtime type of the data.
 * verifyUpdateCardData checks editable fields first and then required fields. Both card paths copy
 * their input into CardData, so a single verifyRequiredFields serves new cards and updates alike.
 * Checks run in a fixed order and stop at the first failure, so exactly one error is ever
 * reported. The only state is the LuhnAlgorithm used for card numbers.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.exception.helpers.LuhnAlgorithmException;
import com.belsavik.talrovo.sdk.helpers.LuhnAlgorithm;
import com.belsavik.talrovo.sdk.helpers.StringUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.ApplePayPaymentData;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOptionsInternal;
import com.belsavik.talrovo.sdk.internal.models.purchase.SavedCardPaymentData;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.purchase.Card;
import com.belsavik.talrovo.sdk.models.purchase.GooglePayPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.NewCardPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.NewCardPaymentOption;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.purchase.UpdateCardData;

import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Checks that the information in a payment data object is valid.
 */
public class VerifyPaymentDataJob {

    /**
     * Used only by verifyFullPAN to run the Luhn check on full card numbers.
     */
    @Nonnull
    private final LuhnAlgorithm luhnAlgorithm;

    public VerifyPaymentDataJob(
            @Nonnull final LuhnAlgorithm luhnAlgorithm) {
        this.luhnAlgorithm = luhnAlgorithm;
    }

    /**
     * Verifies new card, saved card, Apple Pay and Google Pay payment data.
     *
     * @param paymentData the PaymentData to verify
     * @return an empty result if inputs are OK, or one with a {@link PurchaseError} describing what input was incorrect
     */
    @Nonnull
    public JobResult<Void> verifyPaymentData(
            @Nonnull final PaymentData paymentData,
            @Nonnull final PaymentOptionsInternal purchaseOptions
    ) {

        if (paymentData instanceof NewCardPaymentData) {
            // The new-card option may be null here. verifyNewCard turns that case into a "not
            // supported" error.
            return verifyNewCard((NewCardPaymentData) paymentData, purchaseOptions.getNewCardPaymentOption());

        } else if (paymentData instanceof SavedCardPaymentData) {
            final SavedCardPaymentData savedCardPaymentData = ((SavedCardPaymentData) paymentData);
            // Saved cards are checked only for a non-empty token and, if present, a well-formed
            // security code.
            return verifySavedCard(savedCardPaymentData.getToken(), savedCardPaymentData.getSecurityCode());

        } else if (paymentData instanceof ApplePayPaymentData) {
            return verifyApplePay((ApplePayPaymentData) paymentData);

        } else if (paymentData instanceof GooglePayPaymentData) {
            return verifyGooglePay((GooglePayPaymentData) paymentData);

        } else {
            // Any PaymentData type other than the four handled above ends up here.
            return notifyError(PurchaseError.CODE_CANNOT_VERIFY_PAYMENT_DATA_CLASS);
        }
    }

    /**
     * Verifies the data used to update a saved card.
     *
     * @param updateCardData the UpdateCardData to verify
     * @return an empty result if inputs are OK, or one with a {@link PurchaseError} describing what input was incorrect
     */
    @Nonnull
    public JobResult<Void> verifyUpdateCardData(
            @Nonnull final UpdateCardData updateCardData,
            @Nonnull final Card card
    ) {
        // Editable fields are checked first, so supplying a value for a non-editable field fails
        // even when required fields are also missing.
        final JobResult<Void> fieldsResult = verifyEditableFields(updateCardData, card.getEditableFields());
        if (fieldsResult.hasFailed()) {
            return fieldsResult;
        }

        // This CardData has null fullPAN and securityCode. A card whose required fields include
        // cardNumber or securityCode is therefore checked against null values.
        final CardData cardData = new CardData(updateCardData);
        final JobResult<Void> requiredResult = verifyRequiredFields(cardData, card.getRequiredFields(), card.getCountriesRequiringState());
        if (requiredResult.hasFailed()) {
            return requiredResult;
        }

        // A JobResult with neither a value nor an error means success.
        return new JobResult<>(null, null);
    }

    /**
     * Verifies a new card.
     *
     * @param newCardData          the newCardData to verify
     * @param newCardPaymentOption the new card payment option to verify the card against
     */
    @Nonnull
    private JobResult<Void> verifyNewCard(
            @Nonnull final NewCardPaymentData newCardData,
            @Nullable final NewCardPaymentOption newCardPaymentOption
    ) {
        if (newCardPaymentOption == null) {
            // A null option means the purchase options offer no new-card payment at all.
            return notifyError(PurchaseError.CODE_NEW_CARD_PAYMENT_NOT_SUPPORTED);
        }

        final CardData cardData = new CardData(newCardData);
        final List<String> requiredFields = newCardPaymentOption.getRequiredFields();
        final Map<String, List<String>> statesCountries = newCardPaymentOption.getCountriesRequiringState();
        // Required fields and the state rule are checked before any format checks, so a missing
        // field is reported ahead of a malformed one.
        final JobResult<Void> requiredResult = verifyRequiredFields(cardData, requiredFields, statesCountries);
        if (requiredResult.hasFailed()) {
            return requiredResult;
        }

        // Skip validation if not populated
        final String securityCode = newCardData.getSecurityCode();
        // Only a null code is skipped. An empty string still goes through the digit and length
        // checks.
        if (securityCode != null) {
            final JobResult<Void> securityCodeResult = verifySecurityCode(securityCode);
            if (securityCodeResult.hasFailed()) {
                return securityCodeResult;
            }
        }

        final String cardExpiryDate = newCardData.getCardExpiryDate();

        // The expiry date must consist of digits only
        if (cardExpiryDate != null && !StringUtils.isDigits(cardExpiryDate)) {
            return notifyError(PurchaseError.CODE_CARD_EXPIRY_DATE_FORMAT_INCORRECT);
        }

        // Skip validation if not populated
        final String fullPAN = newCardData.getFullPAN();
        // The Luhn check runs only when a full number was supplied. Whether it is required at all
        // is decided by the required-field check above.
        if (fullPAN != null) {
            final JobResult<Void> fullPanResult = verifyFullPAN(fullPAN);
            if (fullPanResult.hasFailed()) {
                return fullPanResult;
            }
        }

        return new JobResult<>(null, null);
    }

    /**
     * Verifies a saved card.
     *
     * @param cardToken    the saved cardToken to verify
     * @param securityCode the saved card securityCode to verify
     */
    @Nonnull
    private JobResult<Void> verifySavedCard(
            @Nonnull final String cardToken,
            @Nullable final String securityCode
    ) {
        // An empty token fails before the optional security code is looked at.
        if (StringUtils.isEmpty(cardToken)) {
            return notifyError(PurchaseError.CODE_SAVED_CARD_TOKEN_REQUIRED);
        }

        // Optional
        if (securityCode != null) {
            final JobResult<Void> securityCodeResult = verifySecurityCode(securityCode);
            if (securityCodeResult.hasFailed()) {
                return securityCodeResult;
            }
        }

        return new JobResult<>(null, null);
    }

    /**
     * Verifies the applePayPaymentData.
     *
     * @param applePayPaymentData the Apple Pay payment data to verify
     */
    @Nonnull
    private JobResult<Void> verifyApplePay(
            @Nonnull final ApplePayPaymentData applePayPaymentData
    ) {
        // The four fields are checked in a fixed order and the first empty one is reported. The
        // Google Pay check uses the same error codes, so a code alone does not show which wallet
        // failed.
        if (StringUtils.isEmpty(applePayPaymentData.getApplePayToken())) {
            return notifyError(PurchaseError.CODE_TOKEN_MISSING_OR_EMPTY);

        } else if (StringUtils.isEmpty(applePayPaymentData.getCardholderName())) {
            return notifyError(PurchaseError.CODE_CARDHOLDER_NAME_MISSING_OR_EMPTY);

        } else if (StringUtils.isEmpty(applePayPaymentData.getPostCode())) {
            return notifyError(PurchaseError.CODE_POSTCODE_MISSING_OR_EMPTY);

        } else if (StringUtils.isEmpty(applePayPaymentData.getEmailAddress())) {
            return notifyError(PurchaseError.CODE_EMAIL_ADDRESS_MISSING_OR_EMPTY);
        }

        return new JobResult<>(null, null);
    }

    /**
     * Verifies the googlePayPaymentData.
     *
     * @param googlePayPaymentData the Google Pay payment data to verify
     */
    @Nonnull
    private JobResult<Void> verifyGooglePay(
            @Nonnull final GooglePayPaymentData googlePayPaymentData
    ) {
        if (StringUtils.isEmpty(googlePayPaymentData.getGooglePayToken())) {
            return notifyError(PurchaseError.CODE_TOKEN_MISSING_OR_EMPTY);

        } else if (StringUtils.isEmpty(googlePayPaymentData.getCardholderName())) {
            return notifyError(PurchaseError.CODE_CARDHOLDER_NAME_MISSING_OR_EMPTY);

        } else if (StringUtils.isEmpty(googlePayPaymentData.getPostCode())) {
            return notifyError(PurchaseError.CODE_POSTCODE_MISSING_OR_EMPTY);

        } else if (StringUtils.isEmpty(googlePayPaymentData.getEmailAddress())) {
            return notifyError(PurchaseError.CODE_EMAIL_ADDRESS_MISSING_OR_EMPTY);
        }

        return new JobResult<>(null, null);
    }

    /**
     * Checks that the required fields are populated and that the state is valid for the country.
     */
    @Nonnull
    private JobResult<Void> verifyRequiredFields(
            @Nonnull final CardData cardData,
            @Nonnull final List<String> requiredFields,
            @Nonnull final Map<String, List<String>> statesRequiredForCountries
    ) {
        // Each entry in requiredFields must match these exact names to take effect. If several
        // required fields are empty, only the first in this order is reported; for example, with
        // ["city","postCode"] and both empty, the result is CODE_CITY_REQUIRED. "state" is not
        // handled here; it is governed by the country rule below.
        if (requiredFields.contains("addressLine1") && StringUtils.isEmpty(cardData.addressLine1)) {
            return notifyError(PurchaseError.CODE_ADDRESS_LINE_1_REQUIRED);

        } else if (requiredFields.contains("cardholderName") && StringUtils.isEmpty(cardData.cardholderName)) {
            return notifyError(PurchaseError.CODE_CARDHOLDER_NAME_REQUIRED);

        } else if (requiredFields.contains("cardNumber") && StringUtils.isEmpty(cardData.fullPAN)) {
            return notifyError(PurchaseError.CODE_CARD_NUMBER_REQUIRED);

        } else if (requiredFields.contains("city") && StringUtils.isEmpty(cardData.city)) {
            return notifyError(PurchaseError.CODE_CITY_REQUIRED);

        } else if (requiredFields.contains("expiryDate") && StringUtils.isEmpty(cardData.expiryDate)) {
            return notifyError(PurchaseError.CODE_CARD_EXPIRY_DATE_REQUIRED);

        } else if (requiredFields.contains("firstName") && StringUtils.isEmpty(cardData.firstName)) {
            return notifyError(PurchaseError.CODE_FIRST_NAME_REQUIRED);

        } else if (requiredFields.contains("lastName") && StringUtils.isEmpty(cardData.lastName)) {
            return notifyError(PurchaseError.CODE_LAST_NAME_REQUIRED);

        } else if (requiredFields.contains("postCode") && StringUtils.isEmpty(cardData.postCode)) {
            return notifyError(PurchaseError.CODE_POSTAL_CODE_REQUIRED);

        } else if (requiredFields.contains("securityCode") && StringUtils.isEmpty(cardData.securityCode)) {
            return notifyError(PurchaseError.CODE_SECURITY_CODE_REQUIRED);

        } else if (requiredFields.contains("countryCode") && StringUtils.isEmpty(cardData.countryCode)) {
            return notifyError(PurchaseError.CODE_COUNTRY_CODE_REQUIRED);
        }

        // Skip check if country code not provided
        if (StringUtils.isNotEmpty(cardData.countryCode)) {
            final String providedState = cardData.state;
            final List<String> fmoCodes = statesRequiredForCountries.get("US_MILITARY");
            // A state found in the "US_MILITARY" list is accepted whatever country code was given,
            // and the country-specific lookup is skipped.
            final boolean isFMOInformationProvided = StringUtils.isNotEmpty(providedState) && fmoCodes != null && fmoCodes.contains(providedState);

            // allow FMO codes if exist
            if (!isFMOInformationProvided) {
                // A country that is not a key in the map gives null, and verifyState accepts null,
                // so that country needs no state.
                final List<String> validStatesForTheCountry = statesRequiredForCountries.get(cardData.countryCode);
                final JobResult<Void> stateCheck = verifyState(providedState, validStatesForTheCountry);
                if (stateCheck.hasFailed()) {
                    return stateCheck;
                }
            }
        }

        return new JobResult<>(null, null);
    }

    @Nonnull
    private JobResult<Void> verifyEditableFields(@Nonnull final UpdateCardData updateCardData,
                                                 @Nonnull final List<String> editableFields) {
        // Only non-empty values for fields absent from editableFields fail. Leaving a non-editable
        // field empty is allowed. For example, with ["city"] and postCode "AB1", the result is
        // CODE_POSTAL_CODE_NOT_EDITABLE.
        if (!editableFields.contains("addressLine1") && !StringUtils.isEmpty(updateCardData.getAddressLine1())) {
            return notifyError(PurchaseError.CODE_ADDRESS_LINE_1_NOT_EDITABLE);

        } else if (!editableFields.contains("cardholderName") && !StringUtils.isEmpty(updateCardData.getCardholderName())) {
            return notifyError(PurchaseError.CODE_CARDHOLDER_NAME_NOT_EDITABLE);

        } else if (!editableFields.contains("city") && !StringUtils.isEmpty(updateCardData.getCity())) {
            return notifyError(PurchaseError.CODE_CITY_NOT_EDITABLE);

        } else if (!editableFields.contains("expiryDate") && !StringUtils.isEmpty(updateCardData.getExpiryDate())) {
            return notifyError(PurchaseError.CODE_CARD_EXPIRY_DATE_NOT_EDITABLE);

        } else if (!editableFields.contains("firstName") && !StringUtils.isEmpty(updateCardData.getFirstName())) {
            return notifyError(PurchaseError.CODE_FIRST_NAME_NOT_EDITABLE);

        } else if (!editableFields.contains("lastName") && !StringUtils.isEmpty(updateCardData.getLastName())) {
            return notifyError(PurchaseError.CODE_LAST_NAME_NOT_EDITABLE);

        } else if (!editableFields.contains("postCode") && !StringUtils.isEmpty(updateCardData.getPostCode())) {
            return notifyError(PurchaseError.CODE_POSTAL_CODE_NOT_EDITABLE);

        } else if (!editableFields.contains("state") && !StringUtils.isEmpty(updateCardData.getState())) {
            return notifyError(PurchaseError.CODE_STATE_NOT_EDITABLE);

        } else if (!editableFields.contains("countryCode") && !StringUtils.isEmpty(updateCardData.getCountryCode())) {
            return notifyError(PurchaseError.CODE_COUNTRY_CODE_NOT_EDITABLE);
        }

        return new JobResult<>(null, null);
    }

    @Nonnull
    private JobResult<Void> verifyState(@Nullable final String countryState, @Nullable final List<String> stateCodes) {

        // A null or empty list means the country needs no state. Otherwise the state must be
        // present and be one of the listed codes.
        if (stateCodes != null && !stateCodes.isEmpty()) {
            // No state for the provided country code, so error
            if (StringUtils.isEmpty(countryState)) {
                return notifyError(PurchaseError.CODE_STATE_REQUIRED_FOR_COUNTRY_CODE);

                // state not valid for the provided country code
            } else if (!stateCodes.contains(countryState)) {
                return notifyError(PurchaseError.CODE_INVALID_STATE_FOR_COUNTRY_CODE);
            }
        }
        return new JobResult<>(null, null);
    }

    @Nonnull
    private JobResult<Void> verifyFullPAN(@Nonnull final String paymentCardNumber) {
        try {
            // A false result and a thrown LuhnAlgorithmException both give CODE_PAN_INVALID. Only
            // the exception path adds a description, taken from its message.
            if (!luhnAlgorithm.validateInput(paymentCardNumber)) {
                return notifyError(PurchaseError.CODE_PAN_INVALID);
            }
        } catch (final LuhnAlgorithmException ex) {
            return notifyError(PurchaseError.CODE_PAN_INVALID, ex.getMessage());
        }
        return new JobResult<>(null, null);
    }

    @Nonnull
    private JobResult<Void> verifySecurityCode(@Nonnull final String securityCode) {
        // The digit check runs before the length check. For example, "12a" gives a format error,
        // "12" and "12345" give length errors, and "123" and "1234" pass.
        if (!StringUtils.isDigits(securityCode)) {
            return notifyError(PurchaseError.CODE_SECURITY_CODE_FORMAT_INCORRECT);

        } else if (securityCode.length() < 3 || securityCode.length() > 4) {
            return notifyError(PurchaseError.CODE_SECURITY_CODE_LENGTH_INCORRECT);
        }
        return new JobResult<>(null, null);
    }

    @Nonnull
    private JobResult<Void> notifyError(@Nonnull final Integer errorCode) {
        // Failure results always carry a null value, so callers tell success from failure by the
        // error alone.
        final PurchaseError purchaseError = new PurchaseError(errorCode);
        return new JobResult<>(null, purchaseError);
    }

    @Nonnull
    private JobResult<Void> notifyError(
            @Nonnull final Integer errorCode,
            @Nonnull final String errorDescription
    ) {
        final PurchaseError purchaseError = new PurchaseError(errorCode, errorDescription);
        return new JobResult<>(null, purchaseError);
    }

    /**
     * A flat, immutable snapshot of the card fields, so verifyRequiredFields reads the same shape
     * whether the input was new-card data or update data.
     */
    private static class CardData {

        @Nullable
        private final String cardholderName;

        @Nullable
        private final String firstName;

        @Nullable
        private final String lastName;

        @Nullable
        private final String fullPAN;

        @Nullable
        private final String expiryDate;

        @Nullable
        private final String securityCode;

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

        private CardData(@Nonnull final NewCardPaymentData newCardPaymentData) {
            this.cardholderName = newCardPaymentData.getCardholderName();
            this.firstName = newCardPaymentData.getFirstName();
            this.lastName = newCardPaymentData.getLastName();
            this.fullPAN = newCardPaymentData.getFullPAN();
            this.expiryDate = newCardPaymentData.getCardExpiryDate();
            this.securityCode = newCardPaymentData.getSecurityCode();
            this.addressLine1 = newCardPaymentData.getAddressLine1();
            this.city = newCardPaymentData.getCity();
            this.state = newCardPaymentData.getState();
            // New-card data names this field postal code, and it is stored as postCode to match
            // UpdateCardData.
            this.postCode = newCardPaymentData.getPostalCode();
            this.countryCode = newCardPaymentData.getCountryCode();
        }

        private CardData(@Nonnull final UpdateCardData updateCardData) {
            this.cardholderName = updateCardData.getCardholderName();
            this.firstName = updateCardData.getFirstName();
            this.lastName = updateCardData.getLastName();
            // Update data carries no card number or security code, so both fields are fixed to
            // null.
            this.fullPAN = null;
            this.expiryDate = updateCardData.getExpiryDate();
            this.securityCode = null;
            this.addressLine1 = updateCardData.getAddressLine1();
            this.city = updateCardData.getCity();
            this.state = updateCardData.getState();
            this.postCode = updateCardData.getPostCode();
            this.countryCode = updateCardData.getCountryCode();
        }
    }
}
