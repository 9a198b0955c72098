package com.belsavik.talrovo.sdk.converters.network;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerError;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponseHeader;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base converter of the broker responses: the response travels as
 * {@code {"header": {...}, "body": {...}, "errorList": [...]}}. This class converts the header and the error list
 * (through the converters registered for {@link BrokerResponseHeader} and {@link BrokerError}); subclasses convert
 * only the body. A response without a body (an error answer, or an empty response) is read from an empty body.
 *
 * @param <T> The broker response class this converter handles.
 */
public abstract class BrokerResponseConverter<T extends BrokerResponse> extends BaseConverter<T> {

    static final String KEY_HEADER = "header";
    static final String KEY_BODY = "body";
    static final String KEY_ERROR_LIST = "errorList";

    protected BrokerResponseConverter(@Nonnull final JsonConverter jsonConverter,
                                      @Nonnull final Class<T> responseClass) {
        super(jsonConverter, responseClass);
    }

    /**
     * Builds the response from the body of the envelope.
     */
    protected abstract T convertBody(@Nonnull JSONObject body) throws JSONException;

    /**
     * Builds the body of the envelope from the response.
     */
    protected abstract JSONObject convertBody(@Nonnull T response) throws JSONException;

    @Nonnull
    @Override
    protected T convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // An absent or null body reads as an empty object, so each subclass's convertBody must
        // accept a body without any of its keys.
        final JSONObject body = jsonObject.isNull(KEY_BODY) ? new JSONObject() : jsonObject.getJSONObject(KEY_BODY);
        // The body is converted first because it creates the response object that the header and
        // error list are set on.
        final T response = convertBody(body);
        // The header and the error list stay null when their keys are absent or null.
        response.setHeader(getJSONObject(jsonObject, KEY_HEADER, BrokerResponseHeader.class));
        // Each element goes through BrokerError's converter, so NetworkConverters.register must
        // have run, or this throws a JSONException.
        response.setErrorList(getJSONArray(jsonObject, KEY_ERROR_LIST, BrokerError.class));
        return response;
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final T response) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putJSONObject(jsonObject, KEY_HEADER, response.getHeader());
        // "body" is always written, even for a response that came from an error answer.
        jsonObject.put(KEY_BODY, convertBody(response));
        putJSONArray(jsonObject, KEY_ERROR_LIST, response.getErrorList());
        return jsonObject;
    }
}
