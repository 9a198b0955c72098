/*
 * Maps a CardInternal to and from JSON. Card type, expiry date, label, last four and saved token
 * are string keys, and missingFields is an array of strings. The constructor is protected rather
 * than package-private, so subclasses outside this package can also create it.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.purchase.CardInternal;

import java.util.Collections;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class CardInternalConverter extends BaseConverter<CardInternal> {
    private static final String CARD_TYPE = "cardType";
    private static final String EXPIRY_DATE = "expiryDate";
    private static final String LABEL = "label";
    private static final String LAST_FOUR = "lastFour";
    private static final String SAVED_TOKEN = "savedToken";
    private static final String MISSING_FIELDS = "missingFields";

    protected CardInternalConverter(@Nonnull JsonConverter jsonConverter) {
        super(jsonConverter, CardInternal.class);
    }

    @Nonnull
    @Override
    protected CardInternal convertJSONObjectToModel(@Nonnull final JSONObject jsonObject)
            throws JSONException {
        // The five string reads are positional in constructor order, so a swap would compile
        // unnoticed. Only missingFields gets a fourth argument, Collections.emptyList(), as its
        // default. That list is immutable, so if the default is used, adding to the resulting list
        // throws UnsupportedOperationException.
        return new CardInternal(
                getString(jsonObject, CARD_TYPE),
                getString(jsonObject, EXPIRY_DATE),
                getString(jsonObject, LABEL),
                getString(jsonObject, LAST_FOUR),
                getString(jsonObject, SAVED_TOKEN),
                getJSONArray(jsonObject, MISSING_FIELDS, String.class, Collections.emptyList()));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull CardInternal card) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, CARD_TYPE, card.getCardType());
        putString(jsonObject, EXPIRY_DATE, card.getExpiryDate());
        putString(jsonObject, LABEL, card.getLabel());
        putString(jsonObject, LAST_FOUR, card.getLastFour());
        putString(jsonObject, SAVED_TOKEN, card.getSavedToken());
        putJSONArray(jsonObject, MISSING_FIELDS, card.getMissingFields());
        return jsonObject;
    }
}
