/*
 * Converts a SavedCardConfirmation, made of three strings (an approval code, the cardholder name
 * and a lastFour value), to and from a JSONObject. PaymentReference and PaymentTransaction nest it
 * under the key savedCard.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the confirmation of a saved card payment to and from JSON.
 */
public class SavedCardConfirmationConverter extends BaseConverter<SavedCardConfirmation> {

    private static final String APPROVAL_CODE = "approvalCode";
    private static final String CARDHOLDER_NAME = "cardholderName";
    private static final String LAST_FOUR = "lastFour";

    public SavedCardConfirmationConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, SavedCardConfirmation.class);
    }

    @Override
    @Nonnull
    protected SavedCardConfirmation convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // All three arguments are strings in constructor order (approval code, cardholder name,
        // lastFour), so any swap compiles and puts values in the wrong fields.
        return new SavedCardConfirmation(
                getString(jsonObject, APPROVAL_CODE),
                getString(jsonObject, CARDHOLDER_NAME),
                getString(jsonObject, LAST_FOUR));
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final SavedCardConfirmation savedCardConfirmation) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, APPROVAL_CODE, savedCardConfirmation.getApprovalCode());
        putString(jsonObject, CARDHOLDER_NAME, savedCardConfirmation.getCardholderName());
        putString(jsonObject, LAST_FOUR, savedCardConfirmation.getLastFour());
        return jsonObject;
    }
}
