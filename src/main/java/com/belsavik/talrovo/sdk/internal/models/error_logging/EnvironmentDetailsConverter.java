/*
 * Maps EnvironmentDetails to a flat JSON object and back, using the string helpers of
 * BaseConverter, which it extends with the model class. Both directions use the same key
 * constants, so a value written by convertModelToJSONObject is read back into the same field. Each
 * key holds one nullable string.
 */
package com.belsavik.talrovo.sdk.internal.models.error_logging;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts an {@link EnvironmentDetails} to and from JSON, one key per field, named as the field.
 */
public class EnvironmentDetailsConverter extends BaseConverter<EnvironmentDetails> {

    /**
     * These key names are part of the JSON format; changing one breaks reading of JSON written
     * under the old name.
     */
    private static final String APP_ID = "appId";
    private static final String APP_VERSION = "appVersion";
    private static final String BRAND_ID = "brandId";
    private static final String CLIENT_ID = "clientId";
    private static final String DEVICE_MODEL = "deviceModel";
    private static final String DEVICE_ID = "deviceId";
    private static final String PLATFORM_NAME = "platformName";
    private static final String REPORTING_CHANNEL = "reportingChannel";
    private static final String SDK_VERSION = "sdkVersion";
    private static final String DEVICE_TIME_ZONE = "deviceTimeZone";
    private static final String TRAFFIC_SOURCE = "trafficSource";

    public EnvironmentDetailsConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, EnvironmentDetails.class);
    }

    @Nonnull
    @Override
    protected EnvironmentDetails convertJSONObjectToModel(@Nonnull final JSONObject jsonObject)
            throws JSONException {
        // Positional: keys must be read in the constructor's parameter order, appId first and
        // trafficSource last. Every argument is a String, so a swap would still compile.
        return new EnvironmentDetails(
                getString(jsonObject, APP_ID),
                getString(jsonObject, APP_VERSION),
                getString(jsonObject, BRAND_ID),
                getString(jsonObject, CLIENT_ID),
                getString(jsonObject, DEVICE_MODEL),
                getString(jsonObject, DEVICE_ID),
                getString(jsonObject, PLATFORM_NAME),
                getString(jsonObject, REPORTING_CHANNEL),
                getString(jsonObject, SDK_VERSION),
                getString(jsonObject, DEVICE_TIME_ZONE),
                getString(jsonObject, TRAFFIC_SOURCE));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final EnvironmentDetails model) throws JSONException {
        // JSON objects are unordered, so only the key names, not the order of these puts, have to
        // match the read side.
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, APP_ID, model.getAppId());
        putString(jsonObject, APP_VERSION, model.getAppVersion());
        putString(jsonObject, BRAND_ID, model.getBrandId());
        putString(jsonObject, CLIENT_ID, model.getClientId());
        putString(jsonObject, DEVICE_MODEL, model.getDeviceModel());
        putString(jsonObject, DEVICE_ID, model.getDeviceId());
        putString(jsonObject, PLATFORM_NAME, model.getPlatformName());
        putString(jsonObject, REPORTING_CHANNEL, model.getReportingChannel());
        putString(jsonObject, SDK_VERSION, model.getSdkVersion());
        putString(jsonObject, DEVICE_TIME_ZONE, model.getDeviceTimeZone());
        putString(jsonObject, TRAFFIC_SOURCE, model.getTrafficSource());
        return jsonObject;
    }
}
