/*
 * Reads and writes an ApiError as a JSON object with a single errorCode string, through the
 * BaseConverter string helpers; other keys in the input are not read.
 */
package com.belsavik.talrovo.sdk.internal.models.network;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts an {@link ApiError} to and from JSON: {@code {"errorCode": ...}}.
 */
public class ApiErrorConverter extends BaseConverter<ApiError> {

    private static final String ERROR_CODE = "errorCode";

    public ApiErrorConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, ApiError.class);
    }

    @Nonnull
    @Override
    protected ApiError convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Whatever getString returns for the key goes straight to the constructor, which accepts
        // null.
        return new ApiError(getString(jsonObject, ERROR_CODE));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final ApiError apiError) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // The nullable code is handed to putString unchanged.
        putString(jsonObject, ERROR_CODE, apiError.getErrorCode());
        return jsonObject;
    }
}
