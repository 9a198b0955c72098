/*
 * Maps a Pay3DSChallengeResponse to and from JSON. It holds a challengeType string and two nested
 * objects, challengeV1 and authenticationChallenge, of the types ChallengeV1Converter and
 * AuthenticationChallengeConverter map. challengeType is not consulted to pick which nested object
 * to read; both keys are read every time and both results go to the constructor.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.purchase.AuthenticationChallenge;
import com.belsavik.talrovo.sdk.internal.models.purchase.ChallengeV1;
import com.belsavik.talrovo.sdk.internal.models.purchase.Pay3DSChallengeResponse;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class Pay3DSChallengeResponseConverter extends BaseConverter<Pay3DSChallengeResponse> {
    private static final String KEY_CHALLENGE_TYPE = "challengeType";
    private static final String KEY_CHALLENGE_V1 = "challengeV1";
    private static final String KEY_AUTHENTICATION_CHALLENGE = "authenticationChallenge";

    Pay3DSChallengeResponseConverter(JsonConverter jsonConverter) {
        super(jsonConverter, Pay3DSChallengeResponse.class);
    }

    @Nonnull
    @Override
    protected Pay3DSChallengeResponse convertJSONObjectToModel(@Nonnull JSONObject jsonObject) throws JSONException {
        // Each nested read passes the model class it expects, and the results go straight to the
        // constructor without any check against challengeType.
        return new Pay3DSChallengeResponse(
                getString(jsonObject, KEY_CHALLENGE_TYPE),
                getJSONObject(jsonObject, KEY_CHALLENGE_V1, ChallengeV1.class),
                getJSONObject(jsonObject, KEY_AUTHENTICATION_CHALLENGE, AuthenticationChallenge.class));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull Pay3DSChallengeResponse pay3DSChallengeResponse) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, KEY_CHALLENGE_TYPE, pay3DSChallengeResponse.getChallengeType());
        putJSONObject(jsonObject, KEY_CHALLENGE_V1, pay3DSChallengeResponse.getChallengeV1());
        putJSONObject(jsonObject, KEY_AUTHENTICATION_CHALLENGE, pay3DSChallengeResponse.getAuthenticationChallenge());
        return jsonObject;
    }
}
