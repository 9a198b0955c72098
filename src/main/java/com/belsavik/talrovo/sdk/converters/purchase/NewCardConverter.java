/*
 * Maps a NewCard to and from JSON. Six string keys hold the cardholder name, first and last names,
 * card number, expiry date and security code, alongside a nested address object and a shouldSave
 * boolean. The address is read by passing Address.class, the type AddressConverter maps, so a
 * NewCard's JSON contains a full address object. Both directions share the key constants.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.purchase.Address;
import com.belsavik.talrovo.sdk.internal.models.purchase.NewCard;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class NewCardConverter extends BaseConverter<NewCard> {
    private static final String CARD_HOLDER_NAME = "cardholderName";
    private static final String FIRST_NAME = "firstName";
    private static final String LAST_NAME = "lastName";
    private static final String CARD_NUMBER = "cardNumber";
    private static final String EXPIRY_DATE = "expiryDate";
    private static final String SECURITY_CODE = "securityCode";
    private static final String ADDRESS = "address";
    private static final String SHOULD_SAVE = "shouldSave";

    NewCardConverter(@Nonnull JsonConverter jsonConverter) {
        super(jsonConverter, NewCard.class);
    }

    @Nonnull
    @Override
    protected NewCard convertJSONObjectToModel(@Nonnull JSONObject jsonObject) throws JSONException {
        // The six string reads must stay in NewCard's constructor order. All of them are strings,
        // so a swap such as first and last name would compile and exchange the values. The address
        // and the boolean come last.
        return new NewCard(
                getString(jsonObject, CARD_HOLDER_NAME),
                getString(jsonObject, FIRST_NAME),
                getString(jsonObject, LAST_NAME),
                getString(jsonObject, CARD_NUMBER),
                getString(jsonObject, EXPIRY_DATE),
                getString(jsonObject, SECURITY_CODE),
                getJSONObject(jsonObject, ADDRESS, Address.class),
                getBoolean(jsonObject, SHOULD_SAVE));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull NewCard newCard) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, CARD_HOLDER_NAME, newCard.getCardholderName());
        putString(jsonObject, FIRST_NAME, newCard.getFirstName());
        putString(jsonObject, LAST_NAME, newCard.getLastName());
        putString(jsonObject, CARD_NUMBER, newCard.getCardNumber());
        putString(jsonObject, EXPIRY_DATE, newCard.getExpiryDate());
        putString(jsonObject, SECURITY_CODE, newCard.getSecurityCode());
        putJSONObject(jsonObject, ADDRESS, newCard.getAddress());
        // The model exposes the flag through isShouldSave, the boolean getter form, while the JSON
        // key is shouldSave.
        putBoolean(jsonObject, SHOULD_SAVE, newCard.isShouldSave());
        return jsonObject;
    }
}
