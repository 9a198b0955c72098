/*
 * Maps the top-up instruments response to a JSON object with an items array of PaymentOption and a
 * nested topUpInfo object, and back. The nested object is read as StoredValueBalanceResponse, so
 * the balance layout of pots, ledger position and statuses reappears inside it. Both directions go
 * through BaseConverter's array and object helpers.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOption;

import java.util.Collections;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the top-up instruments of a stored value account (the payment options and the balance) to and from JSON.
 */
public class TopUpInstrumentsResponseConverter extends BaseConverter<TopUpInstrumentsResponse> {

    private static final String ITEMS = "items";
    private static final String TOP_UP_INFO = "topUpInfo";

    public TopUpInstrumentsResponseConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, TopUpInstrumentsResponse.class);
    }

    @Override
    @Nonnull
    protected TopUpInstrumentsResponse convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // getJSONArray is given the element class and a shared immutable empty list as its
        // fallback, so a caller that gets that list back cannot add to it.
        return new TopUpInstrumentsResponse(
                getJSONArray(jsonObject, ITEMS, PaymentOption.class, Collections.<PaymentOption>emptyList()),
                getJSONObject(jsonObject, TOP_UP_INFO, StoredValueBalanceResponse.class));
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final TopUpInstrumentsResponse topUpInstrumentsResponse) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // Items are written as a JSON array and the balance as a nested object, under the same
        // keys that reading uses.
        putJSONArray(jsonObject, ITEMS, topUpInstrumentsResponse.getItems());
        putJSONObject(jsonObject, TOP_UP_INFO, topUpInstrumentsResponse.getTopUpInfo());
        return jsonObject;
    }
}
