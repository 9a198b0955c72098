package com.belsavik.talrovo.sdk.converters.network;

import com.belsavik.talrovo.sdk.converters.JsonConverter;

import javax.annotation.Nonnull;

/**
 * Creates the converters of the broker envelope, whose constructors are package-private; each registers itself with
 * the given {@link JsonConverter}.
 */
public final class NetworkConverters {

    private NetworkConverters() {
        // No-op.
    }

    /**
     * Must run before any broker response is converted. The instances aren't kept here; the
     * JsonConverter holds them.
     */
    public static void register(@Nonnull final JsonConverter jsonConverter) {
        new BrokerResponseHeaderConverter(jsonConverter);
        new BrokerErrorConverter(jsonConverter);
    }
}
