package com.belsavik.talrovo.sdk.converters.network;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerRequest;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base converter of the broker requests: the request travels as {@code {"body": {...}}}, and subclasses convert
 * only the body.
 *
 * @param <T> The broker request class this converter handles.
 */
public abstract class BrokerRequestConverter<T extends BrokerRequest> extends BaseConverter<T> {

    static final String KEY_BODY = "body";

    protected BrokerRequestConverter(@Nonnull final JsonConverter jsonConverter, @Nonnull final Class<T> requestClass) {
        super(jsonConverter, requestClass);
    }

    /**
     * Builds the request from the body of the envelope.
     */
    protected abstract T convertBody(@Nonnull JSONObject body) throws JSONException;

    /**
     * Builds the body of the envelope from the request.
     */
    protected abstract JSONObject convertBody(@Nonnull T request) throws JSONException;

    @Nonnull
    @Override
    protected T convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Unlike a response, a request must have a body; an absent or null "body" throws a
        // JSONException.
        return convertBody(jsonObject.getJSONObject(KEY_BODY));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final T request) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // org.json drops a key put with a null value, so a null body from a subclass would leave
        // "body" out and reading it back would throw.
        jsonObject.put(KEY_BODY, convertBody(request));
        return jsonObject;
    }
}
