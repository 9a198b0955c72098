/*
 * Maps a refund group in both directions between JSON and the RefundGroup model. A group carries a
 * list of RefundTicket entries and a list of RefundAdjustment entries, passed to the array helpers
 * with their element classes. It also has two Price objects, the purchase price and the refundable
 * value. Its remaining values are plain strings plus an integer product id. The decoder and
 * encoder use the same key constants, so a renamed key affects both directions at once.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.RefundGroup;
import com.belsavik.talrovo.sdk.internal.models.ticket.RefundTicket;
import com.belsavik.talrovo.sdk.models.ticket.Price;
import com.belsavik.talrovo.sdk.models.ticket.RefundAdjustment;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter to decode a JSONObject into a RefundGroup model
 */
public class RefundGroupConverter extends BaseConverter<RefundGroup> {
    private static final String KEY_ADJUSTMENTS = "adjustments";
    private static final String KEY_EXTERNAL_PRODUCT_REFERENCE = "externalProductReference";
    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_PRODUCT_ID = "productId";
    private static final String KEY_PURCHASE_CHANNEL = "purchaseChannel";
    private static final String KEY_PURCHASE_PARTNER = "purchasePartner";
    private static final String KEY_PURCHASE_PRICE = "purchasePrice";
    private static final String KEY_REFUNDABLE_VALUE = "refundableValue";
    private static final String KEY_SUB_BRAND_ID = "subBrandId";
    private static final String KEY_TICKETS = "tickets";

    /**
     * Package-private constructor; RefundGroup.class tells the base class which model this
     * converter produces.
     */
    RefundGroupConverter(JsonConverter jsonConverter) {
        super(jsonConverter, RefundGroup.class);
    }

    @Override
    @Nonnull
    protected RefundGroup convertJSONObjectToModel(@Nonnull JSONObject jsonObject) throws JSONException {
        // Positional arguments must match the RefundGroup constructor: group id, tickets, purchase
        // price, adjustments, refundable value, sub brand, external product reference, product id,
        // channel, partner. Five Strings and two Price values share types, so a reordering mistake
        // compiles but puts, for example, the sub brand id into the external reference field.
        return new RefundGroup(
            getString(jsonObject, KEY_GROUP_ID),
            getJSONArray(jsonObject, KEY_TICKETS, RefundTicket.class),
            getJSONObject(jsonObject, KEY_PURCHASE_PRICE, Price.class),
            getJSONArray(jsonObject, KEY_ADJUSTMENTS, RefundAdjustment.class),
            getJSONObject(jsonObject, KEY_REFUNDABLE_VALUE, Price.class),
            getString(jsonObject, KEY_SUB_BRAND_ID),
            getString(jsonObject, KEY_EXTERNAL_PRODUCT_REFERENCE),
            getInteger(jsonObject, KEY_PRODUCT_ID),
            getString(jsonObject, KEY_PURCHASE_CHANNEL),
            getString(jsonObject, KEY_PURCHASE_PARTNER)
        );
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull RefundGroup refundGroup) throws JSONException {
        // Emits all ten keys the decoder reads, with productId written through putInteger to match
        // getInteger on the way in.
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject,KEY_GROUP_ID, refundGroup.getGroupId());
        putJSONArray(jsonObject, KEY_TICKETS, refundGroup.getTickets());
        putJSONObject(jsonObject, KEY_PURCHASE_PRICE, refundGroup.getPurchasePrice());
        putJSONArray(jsonObject, KEY_ADJUSTMENTS, refundGroup.getAdjustments());
        putJSONObject(jsonObject, KEY_REFUNDABLE_VALUE, refundGroup.getRefundableValue());
        putString(jsonObject, KEY_SUB_BRAND_ID, refundGroup.getSubBrandId());
        putString(jsonObject, KEY_EXTERNAL_PRODUCT_REFERENCE, refundGroup.getExternalProductReference());
        putInteger(jsonObject, KEY_PRODUCT_ID, refundGroup.getProductId());
        putString(jsonObject, KEY_PURCHASE_CHANNEL, refundGroup.getPurchaseChannel());
        putString(jsonObject, KEY_PURCHASE_PARTNER, refundGroup.getPurchasePartner());
        return jsonObject;
    }
}
