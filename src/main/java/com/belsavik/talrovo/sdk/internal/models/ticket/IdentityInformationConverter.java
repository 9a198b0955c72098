/*
 * Reads and writes a holder's IdentityInformation as a JSON object with two string fields, gender
 * and proof id. Both directions use the same key constants, so a written object reads back field
 * for field.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the {@link IdentityInformation} of a ticket's holder to and from JSON.
 */
public class IdentityInformationConverter extends BaseConverter<IdentityInformation> {

    /**
     * These two names are the JSON format on both sides. Changing either one means JSON written
     * before the change no longer fills that field.
     */
    private static final String KEY_GENDER = "gender";
    private static final String KEY_PROOF_ID = "proofId";

    public IdentityInformationConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, IdentityInformation.class);
    }

    @Nonnull
    @Override
    protected IdentityInformation convertJSONObjectToModel(@Nonnull final JSONObject jsonObject)
            throws JSONException {
        // Neither string is checked here, unlike in PaymentCardInfoConverter. Whatever getString
        // yields for a missing key goes straight into the model, gender first, then proof id.
        return new IdentityInformation(getString(jsonObject, KEY_GENDER), getString(jsonObject, KEY_PROOF_ID));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final IdentityInformation identityInformation)
            throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, KEY_GENDER, identityInformation.getGender());
        putString(jsonObject, KEY_PROOF_ID, identityInformation.getProofId());
        return jsonObject;
    }
}
