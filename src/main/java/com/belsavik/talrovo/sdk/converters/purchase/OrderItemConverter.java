/*
 * Maps an OrderItem to and from JSON, with productRef and journeyId as strings and quantity,
 * originId and destinationId as integers. Unlike most models here, OrderItem comes from the public
 * models package rather than the internal one.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.models.purchase.OrderItem;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderItemConverter extends BaseConverter<OrderItem> {
    private static final String PRODUCT_REF = "productRef";
    private static final String JOURNEY_ID = "journeyId";
    private static final String QUANTITY = "quantity";
    private static final String ORIGIN_ID = "originId";
    private static final String DESTINATION_ID = "destinationId";

    OrderItemConverter(@Nonnull JsonConverter jsonConverter) {
        super(jsonConverter, OrderItem.class);
    }

    @Nonnull
    @Override
    protected OrderItem convertJSONObjectToModel(@Nonnull JSONObject jsonObject) throws JSONException {
        // Arguments are positional: two strings, then three integers in the order quantity, origin
        // id, destination id. Origin and destination share a type, so swapping them would compile
        // but exchange the two ids.
        return new OrderItem(
                getString(jsonObject, PRODUCT_REF),
                getString(jsonObject, JOURNEY_ID),
                getInteger(jsonObject, QUANTITY),
                getInteger(jsonObject, ORIGIN_ID),
                getInteger(jsonObject, DESTINATION_ID)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull OrderItem orderItem) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, PRODUCT_REF, orderItem.getProductRef());
        putString(jsonObject, JOURNEY_ID, orderItem.getJourneyId());
        putInteger(jsonObject, QUANTITY, orderItem.getQuantity());
        putInteger(jsonObject, ORIGIN_ID, orderItem.getOriginId());
        putInteger(jsonObject, DESTINATION_ID, orderItem.getDestinationId());
        return jsonObject;
    }
}
