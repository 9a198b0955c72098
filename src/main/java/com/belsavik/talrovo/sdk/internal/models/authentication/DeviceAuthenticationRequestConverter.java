/*
 * Maps a device authentication request body to a DeviceAuthenticationRequest and back, with both
 * fields treated as optional strings.
 */
package com.belsavik.talrovo.sdk.internal.models.authentication;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.converters.network.BrokerRequestConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a {@link DeviceAuthenticationRequest} to and from its broker JSON body:
 * {@code {"appId": ..., "password": ...}} (no appId on install).
 */
public class DeviceAuthenticationRequestConverter extends BrokerRequestConverter<DeviceAuthenticationRequest> {

    private static final String APP_ID = "appId";
    private static final String PASSWORD = "password";

    public DeviceAuthenticationRequestConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, DeviceAuthenticationRequest.class);
    }

    @Nonnull
    @Override
    protected DeviceAuthenticationRequest convertBody(@Nonnull final JSONObject body) throws JSONException {
        // The request has no constructor arguments, so it is created empty and filled through its
        // setters; both values come through the base converter's nullable getter, so a body
        // without appId, as on install, leaves the app id null.
        final DeviceAuthenticationRequest request = new DeviceAuthenticationRequest();
        request.setAppId(getString(body, APP_ID));
        request.setPassword(getString(body, PASSWORD));
        return request;
    }

    @Nonnull
    @Override
    protected JSONObject convertBody(@Nonnull final DeviceAuthenticationRequest request) throws JSONException {
        final JSONObject body = new JSONObject();
        // Both values go to putString as they stand, a null app id included.
        putString(body, APP_ID, request.getAppId());
        putString(body, PASSWORD, request.getPassword());
        return body;
    }
}
