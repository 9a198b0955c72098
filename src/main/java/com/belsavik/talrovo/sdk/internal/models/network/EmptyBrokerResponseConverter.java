/*
 * Converts EmptyBrokerResponse through the BrokerResponseConverter base by supplying its two body
 * hooks: reading ignores the body and returns a new response, and writing returns a new empty JSON
 * object.
 */
package com.belsavik.talrovo.sdk.internal.models.network;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.converters.network.BrokerResponseConverter;

import javax.annotation.Nonnull;

import org.json.JSONObject;

/**
 * Converts an {@link EmptyBrokerResponse} to and from its broker JSON body, whose content is not read.
 */
public class EmptyBrokerResponseConverter extends BrokerResponseConverter<EmptyBrokerResponse> {

    public EmptyBrokerResponseConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, EmptyBrokerResponse.class);
    }

    @Nonnull
    @Override
    protected EmptyBrokerResponse convertBody(@Nonnull final JSONObject body) {
        // The body's content is ignored, and no setter is called here, so the returned response
        // starts with a null header and a null error list.
        return new EmptyBrokerResponse();
    }

    @Nonnull
    @Override
    protected JSONObject convertBody(@Nonnull final EmptyBrokerResponse response) {
        // A new empty object is built on each call.
        return new JSONObject();
    }
}
