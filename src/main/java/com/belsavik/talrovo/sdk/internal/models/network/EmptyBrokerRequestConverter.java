/*
 * Converts EmptyBrokerRequest through the BrokerRequestConverter base by supplying its two body
 * hooks: reading ignores the given body and returns a new empty request, and writing returns a new
 * empty JSON object.
 */
package com.belsavik.talrovo.sdk.internal.models.network;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.converters.network.BrokerRequestConverter;

import javax.annotation.Nonnull;

import org.json.JSONObject;

/**
 * Converts an {@link EmptyBrokerRequest} to and from its broker JSON body, an empty object.
 */
public class EmptyBrokerRequestConverter extends BrokerRequestConverter<EmptyBrokerRequest> {

    public EmptyBrokerRequestConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, EmptyBrokerRequest.class);
    }

    @Nonnull
    @Override
    protected EmptyBrokerRequest convertBody(@Nonnull final JSONObject body) {
        // The body's content is never read, so any keys in it are dropped.
        return new EmptyBrokerRequest();
    }

    @Nonnull
    @Override
    protected JSONObject convertBody(@Nonnull final EmptyBrokerRequest request) {
        // A fresh object is built on each call, so no instance is shared between calls.
        return new JSONObject();
    }
}
