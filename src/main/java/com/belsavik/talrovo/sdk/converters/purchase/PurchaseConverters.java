/*
 * Registers the purchase converters with a JsonConverter in one call. Each constructor adds itself
 * to that converter's class map, so this must run before any of these models is converted, or the
 * lookup throws JSONException.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.JsonConverter;

import javax.annotation.Nonnull;

/**
 * Creates the converters of this package, whose constructors are package-private; each registers itself with the
 * given {@link JsonConverter}.
 */
public final class PurchaseConverters {

    private PurchaseConverters() {
        // No-op.
    }

    /**
     * Calling this again on the same JsonConverter replaces each entry with a new converter,
     * because registration is a map put keyed by model class.
     */
    public static void register(@Nonnull final JsonConverter jsonConverter) {
        new AddressConverter(jsonConverter);
        new Auth3DSOptionsConverter(jsonConverter);
        new Auth3DSRequestConverter(jsonConverter);
        new AuthenticationChallengeConverter(jsonConverter);
        new CalculateFeeRequestConverter(jsonConverter);
        new CalculateFeeResponseConverter(jsonConverter);
        new CardInternalConverter(jsonConverter);
        new ChallengeV1Converter(jsonConverter);
        new CriteriaConverter(jsonConverter);
        new CriteriaDataConverter(jsonConverter);
        new LineItemSummaryConverter(jsonConverter);
        new NewCardConfirmationConverter(jsonConverter);
        new NewCardConverter(jsonConverter);
        new OrderItemConverter(jsonConverter);
        new Pay3DSChallengeResponseConverter(jsonConverter);
        new UserIdentityConverter(jsonConverter);
    }
}
