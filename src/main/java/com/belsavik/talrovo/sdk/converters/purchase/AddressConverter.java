/*
 * Maps an Address to and from a flat JSON object with five string keys. Reading and writing use
 * the same key constants, so an Address written by convertModelToJSONObject is read back under the
 * same names by convertJSONObjectToModel. NewCard carries this same Address type as its nested
 * address.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.purchase.Address;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressConverter extends BaseConverter<Address> {
    private static final String ADDRESS_LINE_1 = "addressLine1";
    private static final String CITY = "city";
    private static final String STATE = "state";
    private static final String POST_CODE = "postCode";
    private static final String COUNTRY_CODE = "countryCode";

    AddressConverter(@Nonnull JsonConverter jsonConverter) {
        super(jsonConverter, Address.class);
    }

    @Nonnull
    @Override
    protected Address convertJSONObjectToModel(@Nonnull JSONObject jsonObject) throws JSONException {
        // The five reads are positional arguments of the same type, so they must follow the
        // Address constructor order: address line, city, state, post code, country code. Swapping
        // two would still compile but put values in the wrong fields.
        return new Address(
                getString(jsonObject, ADDRESS_LINE_1),
                getString(jsonObject, CITY),
                getString(jsonObject, STATE),
                getString(jsonObject, POST_CODE),
                getString(jsonObject, COUNTRY_CODE));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull Address address) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, ADDRESS_LINE_1, address.getAddressLine1());
        putString(jsonObject, CITY, address.getCity());
        putString(jsonObject, STATE, address.getState());
        putString(jsonObject, POST_CODE, address.getPostCode());
        putString(jsonObject, COUNTRY_CODE, address.getCountryCode());
        return jsonObject;
    }
}
