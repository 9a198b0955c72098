/*
 * Maps ErrorForLogging to one JSON object and back, using BaseConverter's typed helpers for each
 * field and its nested-object helpers for the environment. The timestamp is stored under
 * deviceTimestamp while the model calls it deviceTimestampMillis, so the key constants, not the
 * getter names, define the format.
 */
package com.belsavik.talrovo.sdk.internal.models.error_logging;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts an {@link ErrorForLogging} to and from JSON: {@code {"index", "description", "domain", "code",
 * "deviceTimestamp" (epoch ms), "reporter", "uuid", "environment": EnvironmentDetails}}.
 */
public class ErrorForLoggingConverter extends BaseConverter<ErrorForLogging> {

    private static final String INDEX = "index";
    private static final String DESCRIPTION = "description";
    private static final String DOMAIN = "domain";
    private static final String CODE = "code";
    private static final String DEVICE_TIMESTAMP = "deviceTimestamp";
    private static final String REPORTER = "reporter";
    private static final String UUID = "uuid";
    private static final String ENVIRONMENT = "environment";

    public ErrorForLoggingConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, ErrorForLogging.class);
    }

    @Nonnull
    @Override
    protected ErrorForLogging convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // getLong gives a nullable Long, but the model field is a primitive, so an absent
        // timestamp becomes 0 here; reading {"code": 7} gives code 7 and timestamp 0.
        final Long deviceTimestamp = getLong(jsonObject, DEVICE_TIMESTAMP);
        return new ErrorForLogging(
                getString(jsonObject, INDEX),
                getString(jsonObject, DESCRIPTION),
                getString(jsonObject, DOMAIN),
                getInteger(jsonObject, CODE),
                deviceTimestamp == null ? 0L : deviceTimestamp,
                getString(jsonObject, REPORTER),
                getString(jsonObject, UUID),
                getJSONObject(jsonObject, ENVIRONMENT, EnvironmentDetails.class));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final ErrorForLogging model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, INDEX, model.getIndex());
        putString(jsonObject, DESCRIPTION, model.getDescription());
        putString(jsonObject, DOMAIN, model.getDomain());
        putInteger(jsonObject, CODE, model.getCode());
        // Always written, since a primitive long has no null; a model that was read without a
        // timestamp is written back with 0 rather than leaving the key out.
        putLong(jsonObject, DEVICE_TIMESTAMP, model.getDeviceTimestampMillis());
        putString(jsonObject, REPORTER, model.getReporter());
        putString(jsonObject, UUID, model.getUuid());
        // Written as a nested object under environment, the counterpart of the getJSONObject read
        // with EnvironmentDetails.class.
        putJSONObject(jsonObject, ENVIRONMENT, model.getEnvironmentDetails());
        return jsonObject;
    }
}
