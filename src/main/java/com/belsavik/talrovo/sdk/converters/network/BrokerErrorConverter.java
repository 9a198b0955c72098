/*
 * Reads and writes one entry of a broker response's error list: a domain, an integer code and a
 * description. BrokerResponseConverter reaches it through the JsonConverter when it handles the
 * errorList key, and NetworkConverters creates it, since the constructor is package-private.
 */
package com.belsavik.talrovo.sdk.converters.network;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerError;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter of an element of a broker response's error list: {@code {"domain": ..., "code": ..., "description": ...}}.
 */
public class BrokerErrorConverter extends BaseConverter<BrokerError> {
    private static final String KEY_DOMAIN = "domain";
    private static final String KEY_CODE = "code";
    private static final String KEY_DESCRIPTION = "description";

    BrokerErrorConverter(@Nonnull JsonConverter jsonConverter) {
        super(jsonConverter, BrokerError.class);
    }

    @Nonnull
    @Override
    protected BrokerError convertJSONObjectToModel(@Nonnull JSONObject jsonObject) throws JSONException {
        // Each field uses a null-tolerant helper, so an error holding only a code, e.g. {"code":
        // 42}, reads as domain null, code 42, description null.
        return new BrokerError(
                getString(jsonObject, KEY_DOMAIN),
                getInteger(jsonObject, KEY_CODE),
                getString(jsonObject, KEY_DESCRIPTION));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull BrokerError brokerError) throws JSONException {
        // Null fields are left out, so that same error writes back as {"code": 42}.
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, KEY_DOMAIN, brokerError.getDomain());
        putInteger(jsonObject, KEY_CODE, brokerError.getCode());
        putString(jsonObject, KEY_DESCRIPTION, brokerError.getDescription());
        return jsonObject;
    }
}
