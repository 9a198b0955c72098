/*
 * Maps a PaymentProducts model to a JSONObject and back, one key per property: origin and
 * destination ids, the order items, the rider email, an effective purchase time held as a long, a
 * multi-leg journey id, and the previous and next transfer agency ids. Both directions use the get
 * and put helpers inherited from BaseConverter, which is built with the shared JsonConverter and
 * the model class. The order items are handed to those helpers with the OrderItem type, so this
 * class does not convert their fields itself.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.models.purchase.OrderItem;
import com.belsavik.talrovo.sdk.models.purchase.PaymentProducts;

import java.util.Collections;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the products of a payment (the order items, stations and rider email) to and from JSON.
 */
public class PaymentProductsConverter extends BaseConverter<PaymentProducts> {

    /**
     * These keys are used by both methods, so renaming one changes the JSON in both directions at
     * once and reads and writes stay matched.
     */
    private static final String ORIGIN_ID = "originId";
    private static final String DESTINATION_ID = "destinationId";
    private static final String ORDER_ITEMS = "orderItems";
    private static final String RIDER_EMAIL_ADDRESS = "riderEmailAddress";
    private static final String EFFECTIVE_PURCHASE_DATE_UTC = "effectivePurchaseDateUtc";
    private static final String MULTI_LEG_JOURNEY_ID = "multiLegJourneyId";
    private static final String PREVIOUS_TRANSFER_AGENCY_ID = "previousTransferAgencyId";
    private static final String NEXT_TRANSFER_AGENCY_ID = "nextTransferAgencyId";

    public PaymentProductsConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, PaymentProducts.class);
    }

    @Override
    @Nonnull
    protected PaymentProducts convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Values are passed by position, so this order must follow the PaymentProducts
        // constructor; the four string reads could be swapped without a compile error and would
        // silently exchange fields. Only the order items read also hands getJSONArray an immutable
        // empty list from Collections as an extra argument.
        return new PaymentProducts(
                getInteger(jsonObject, ORIGIN_ID),
                getInteger(jsonObject, DESTINATION_ID),
                getJSONArray(jsonObject, ORDER_ITEMS, OrderItem.class, Collections.<OrderItem>emptyList()),
                getString(jsonObject, RIDER_EMAIL_ADDRESS),
                getLong(jsonObject, EFFECTIVE_PURCHASE_DATE_UTC),
                getString(jsonObject, MULTI_LEG_JOURNEY_ID),
                getString(jsonObject, PREVIOUS_TRANSFER_AGENCY_ID),
                getString(jsonObject, NEXT_TRANSFER_AGENCY_ID));
    }

    /**
     * Writes every property under the same key it is read from, in the same order as the read,
     * which makes a missing field easy to spot.
     */
    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final PaymentProducts paymentProducts) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putInteger(jsonObject, ORIGIN_ID, paymentProducts.getOriginId());
        putInteger(jsonObject, DESTINATION_ID, paymentProducts.getDestinationId());
        putJSONArray(jsonObject, ORDER_ITEMS, paymentProducts.getOrderItems());
        putString(jsonObject, RIDER_EMAIL_ADDRESS, paymentProducts.getRiderEmailAddress());
        putLong(jsonObject, EFFECTIVE_PURCHASE_DATE_UTC, paymentProducts.getEffectivePurchaseDateUtc());
        putString(jsonObject, MULTI_LEG_JOURNEY_ID, paymentProducts.getMultiLegJourneyId());
        putString(jsonObject, PREVIOUS_TRANSFER_AGENCY_ID, paymentProducts.getPreviousTransferAgencyId());
        putString(jsonObject, NEXT_TRANSFER_AGENCY_ID, paymentProducts.getNextTransferAgencyId());
        return jsonObject;
    }
}
