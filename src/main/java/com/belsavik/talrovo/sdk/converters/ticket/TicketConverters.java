/*
 * Creates every converter of this package in one call, so setup needs only a single call with the
 * shared JsonConverter. The new instances are not kept; only what their constructors do with
 * jsonConverter remains.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.JsonConverter;

import javax.annotation.Nonnull;

/**
 * Creates the converters of this package, whose constructors are package-private; each registers itself with the
 * given {@link JsonConverter}.
 */
public final class TicketConverters {

    /**
     * The private constructor keeps this a holder of static code that is never instantiated.
     */
    private TicketConverters() {
        // No-op.
    }

    /**
     * Each call creates one new instance of every listed converter. Calling it twice with the same
     * JsonConverter runs every constructor a second time.
     */
    public static void register(@Nonnull final JsonConverter jsonConverter) {
        new PriceConverter(jsonConverter);
        new RefundAdjustmentConverter(jsonConverter);
        new RefundDetailsConverter(jsonConverter);
        new RefundGroupConverter(jsonConverter);
        new RefundRequestConverter(jsonConverter);
        new RefundResponseConverter(jsonConverter);
        new RefundTicketConverter(jsonConverter);
        new ResendReceiptRequestConverter(jsonConverter);
        new RouteConverter(jsonConverter);
        new SelectedForValidationBrandConfigurationConverter(jsonConverter);
        new StationConverter(jsonConverter);
        new TicketActivationSyncDataConverter(jsonConverter);
    }
}
