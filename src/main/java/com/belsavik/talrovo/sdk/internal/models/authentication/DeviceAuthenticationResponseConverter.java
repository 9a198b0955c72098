/*
 * Maps the device authentication response body to a DeviceAuthenticationResponse and back through
 * the single key "appId".
 */
package com.belsavik.talrovo.sdk.internal.models.authentication;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.converters.network.BrokerResponseConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a {@link DeviceAuthenticationResponse} to and from its broker JSON body: {@code {"appId": ...}}.
 */
public class DeviceAuthenticationResponseConverter extends BrokerResponseConverter<DeviceAuthenticationResponse> {

    private static final String APP_ID = "appId";

    public DeviceAuthenticationResponseConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, DeviceAuthenticationResponse.class);
    }

    @Nonnull
    @Override
    protected DeviceAuthenticationResponse convertBody(@Nonnull final JSONObject body) throws JSONException {
        // The app id is read with the base converter's nullable getter and passed straight to the
        // response, which accepts null, so a body without appId still converts.
        return new DeviceAuthenticationResponse(getString(body, APP_ID));
    }

    @Nonnull
    @Override
    protected JSONObject convertBody(@Nonnull final DeviceAuthenticationResponse response) throws JSONException {
        final JSONObject body = new JSONObject();
        // Writing mirrors the read under the same key.
        putString(body, APP_ID, response.getAppId());
        return body;
    }
}
