/*
 * Maps a ChallengeV1 to and from a JSON object with five string keys: md, paReq, termUrl, url and
 * version. It is the type Pay3DSChallengeResponse carries under challengeV1, and both directions
 * share the same key constants.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.purchase.ChallengeV1;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class ChallengeV1Converter extends BaseConverter<ChallengeV1> {
    private static final String KEY_MD = "md";
    private static final String KEY_PA_REQ = "paReq";
    private static final String KEY_TERM_URL = "termUrl";
    private static final String KEY_URL = "url";
    private static final String KEY_VERSION = "version";

    ChallengeV1Converter(JsonConverter jsonConverter) {
        super(jsonConverter, ChallengeV1.class);
    }

    @Nonnull
    protected ChallengeV1 convertJSONObjectToModel(@Nonnull JSONObject json) throws JSONException {
        // All five arguments are strings in constructor order md, paReq, termUrl, url, version.
        // termUrl and url sit side by side with one type, so swapping them would compile and mix
        // up the two values.
        return new ChallengeV1(
                getString(json, KEY_MD),
                getString(json, KEY_PA_REQ),
                getString(json, KEY_TERM_URL),
                getString(json, KEY_URL),
                getString(json, KEY_VERSION)
        );
    }

    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull ChallengeV1 challengeV1) throws JSONException {
        final JSONObject json = new JSONObject();
        putString(json, KEY_MD, challengeV1.getMd());
        putString(json, KEY_PA_REQ, challengeV1.getPaReq());
        putString(json, KEY_TERM_URL, challengeV1.getTermUrl());
        putString(json, KEY_URL, challengeV1.getUrl());
        putString(json, KEY_VERSION, challengeV1.getVersion());
        return json;
    }
}
