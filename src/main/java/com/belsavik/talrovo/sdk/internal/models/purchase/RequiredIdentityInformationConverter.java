/*
 * Converts a RequiredIdentityInformation, which holds a single type string, to and from a
 * JSONObject under the key type; Product carries a list of these.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the type of identity information a product requires to and from JSON.
 */
public class RequiredIdentityInformationConverter extends BaseConverter<RequiredIdentityInformation> {

    /**
     * PaymentProviderConverter uses the same key name, but each converter builds its own
     * JSONObject, so the two do not clash.
     */
    private static final String TYPE = "type";

    public RequiredIdentityInformationConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, RequiredIdentityInformation.class);
    }

    @Override
    @Nonnull
    protected RequiredIdentityInformation convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        return new RequiredIdentityInformation(
                getString(jsonObject, TYPE));
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final RequiredIdentityInformation requiredIdentityInformation) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, TYPE, requiredIdentityInformation.getType());
        return jsonObject;
    }
}
