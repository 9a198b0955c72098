/*
 * Maps ErrorLoggerRequestBody to a JSON object whose single errors key holds an array, each
 * element handled as an ErrorForLogging through BaseConverter's array helpers.
 */
package com.belsavik.talrovo.sdk.internal.models.error_logging;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import java.util.Collections;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts an {@link ErrorLoggerRequestBody} to and from JSON: {@code {"errors": [ErrorForLogging...]}}.
 */
public class ErrorLoggerRequestBodyConverter extends BaseConverter<ErrorLoggerRequestBody> {

    private static final String ERRORS = "errors";

    public ErrorLoggerRequestBodyConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, ErrorLoggerRequestBody.class);
    }

    @Nonnull
    @Override
    protected ErrorLoggerRequestBody convertJSONObjectToModel(@Nonnull final JSONObject jsonObject)
            throws JSONException {
        // This four-argument form adds an empty list next to the element class, a form
        // FareBlockConverter doesn't use for its lists; the body's list field is @Nonnull, while
        // FareBlock's lists are nullable.
        return new ErrorLoggerRequestBody(
                getJSONArray(jsonObject, ERRORS, ErrorForLogging.class, Collections.emptyList()));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final ErrorLoggerRequestBody model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putJSONArray(jsonObject, ERRORS, model.getErrors());
        return jsonObject;
    }
}
