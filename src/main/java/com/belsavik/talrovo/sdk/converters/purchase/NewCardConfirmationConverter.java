/*
 * Maps a NewCardConfirmation to and from a JSON object with four string keys: cardholderName,
 * firstSix, lastFour and approvalCode. The cardholderName key matches the one NewCardConverter
 * uses, and lastFour matches CardInternalConverter.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.purchase.NewCardConfirmation;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class NewCardConfirmationConverter extends BaseConverter<NewCardConfirmation> {
    private static final String CARDHOLDER_NAME = "cardholderName";
    private static final String FIRST_SIX = "firstSix";
    private static final String LAST_FOUR = "lastFour";
    private static final String APPROVAL_CODE = "approvalCode";

    NewCardConfirmationConverter(@Nonnull JsonConverter jsonConverter) {
        super(jsonConverter, NewCardConfirmation.class);
    }

    @Nonnull
    @Override
    protected NewCardConfirmation convertJSONObjectToModel(@Nonnull JSONObject jsonObject) throws JSONException {
        // All four arguments are strings passed in constructor order: name, first six, last four,
        // approval code. The digit groups are kept as strings rather than integers, which keeps
        // any leading zeros. A reorder here would still compile silently.
        return new NewCardConfirmation(
                getString(jsonObject, CARDHOLDER_NAME),
                getString(jsonObject, FIRST_SIX),
                getString(jsonObject, LAST_FOUR),
                getString(jsonObject, APPROVAL_CODE)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull NewCardConfirmation newCardConfirmation) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, CARDHOLDER_NAME, newCardConfirmation.getCardholderName());
        putString(jsonObject, FIRST_SIX, newCardConfirmation.getFirstSix());
        putString(jsonObject, LAST_FOUR, newCardConfirmation.getLastFour());
        putString(jsonObject, APPROVAL_CODE, newCardConfirmation.getApprovalCode());
        return jsonObject;
    }
}
