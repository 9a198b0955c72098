/*
 * Maps an AuthenticationChallenge to and from a JSON object with three string keys: returnUrl,
 * authenticationScript and signature. Pay3DSChallengeResponse holds this type under
 * authenticationChallenge.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.purchase.AuthenticationChallenge;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationChallengeConverter extends BaseConverter<AuthenticationChallenge> {
    private static final String KEY_RETURN_URL = "returnUrl";
    private static final String KEY_AUTHENTICATION_SCRIPT = "authenticationScript";
    private static final String KEY_SIGNATURE = "signature";

    AuthenticationChallengeConverter(JsonConverter jsonConverter) {
        super(jsonConverter, AuthenticationChallenge.class);
    }

    @Nonnull
    @Override
    protected AuthenticationChallenge convertJSONObjectToModel(@Nonnull JSONObject jsonObject) throws JSONException {
        // The three strings are positional, in the constructor's order of return URL, script,
        // signature. They share one type, so a reordering here would compile and assign values to
        // the wrong fields.
        return new AuthenticationChallenge(
                getString(jsonObject, KEY_RETURN_URL),
                getString(jsonObject, KEY_AUTHENTICATION_SCRIPT),
                getString(jsonObject, KEY_SIGNATURE));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull AuthenticationChallenge authenticationChallenge) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // The key is spelled returnUrl even though the getter is getReturnURL; the JSON key, not
        // the getter name, is what gets read back.
        putString(jsonObject, KEY_RETURN_URL, authenticationChallenge.getReturnURL());
        putString(jsonObject, KEY_AUTHENTICATION_SCRIPT, authenticationChallenge.getAuthenticationScript());
        putString(jsonObject, KEY_SIGNATURE, authenticationChallenge.getSignature());
        return jsonObject;
    }
}
