/*
 * Reads and writes the header of a broker response: the session token and its expiry.
 * BrokerResponseConverter uses it through the JsonConverter for the header key, and
 * NetworkConverters creates it.
 */
package com.belsavik.talrovo.sdk.converters.network;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponseHeader;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter of the header of a broker response: {@code {"sessionToken": ..., "sessionTokenExpiry": <epoch ms>}}.
 */
public class BrokerResponseHeaderConverter extends BaseConverter<BrokerResponseHeader> {
    private static final String KEY_SESSION_TOKEN = "sessionToken";
    private static final String KEY_SESSION_TOKEN_EXPIRY = "sessionTokenExpiry";

    BrokerResponseHeaderConverter(@Nonnull JsonConverter jsonConverter) {
        super(jsonConverter, BrokerResponseHeader.class);
    }

    @Nonnull
    @Override
    protected BrokerResponseHeader convertJSONObjectToModel(@Nonnull JSONObject jsonObject) throws JSONException {
        // Either field may be absent or JSON null and then comes back as null, so {"sessionToken":
        // "t"} yields token "t" with a null expiry.
        return new BrokerResponseHeader(
                getString(jsonObject, KEY_SESSION_TOKEN),
                getLong(jsonObject, KEY_SESSION_TOKEN_EXPIRY));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull BrokerResponseHeader header) throws JSONException {
        // Null fields are omitted but the object is always returned, so a header with both fields
        // null writes as {}.
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, KEY_SESSION_TOKEN, header.getSessionToken());
        putLong(jsonObject, KEY_SESSION_TOKEN_EXPIRY, header.getSessionTokenExpiry());
        return jsonObject;
    }
}
