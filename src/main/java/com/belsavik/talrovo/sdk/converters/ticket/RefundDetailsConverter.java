/*
 * Converts refund details in both directions between a JSON object and a RefundDetails model,
 * reading and writing each field with the get and put helpers inherited from BaseConverter. Scalar
 * fields map straight to keys. The purchase price and refund amount are handed to the helpers as
 * Price objects, and the groups and adjustments as lists of RefundGroup and RefundAdjustment, so
 * nested values are handled as those types. Both directions share one set of key constants, so
 * changing a key changes reading and writing together.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.RefundDetails;
import com.belsavik.talrovo.sdk.internal.models.ticket.RefundGroup;
import com.belsavik.talrovo.sdk.models.ticket.Price;
import com.belsavik.talrovo.sdk.models.ticket.RefundAdjustment;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter to decode a JSONObject into a RefundDetails model
 */
public class RefundDetailsConverter extends BaseConverter<RefundDetails> {
    private static final String KEY_ADJUSTMENTS = "adjustments";
    private static final String KEY_IS_FULL_REFUNDED = "isFullRefunded";
    private static final String KEY_PURCHASE_CHANNEL = "purchaseChannel";
    private static final String KEY_PURCHASE_ID = "purchaseId";
    private static final String KEY_PURCHASE_PARTNER = "purchasePartner";
    private static final String KEY_PURCHASE_PRICE = "purchasePrice";
    private static final String KEY_REFUND_AMOUNT = "refundAmount";
    private static final String KEY_REFUND_GROUPS = "refundGroups";
    private static final String KEY_USER_ID = "userId";

    /**
     * Package-private, so only code in this package can create it; it gives the base class the
     * JsonConverter and RefundDetails.class as the model type.
     */
    RefundDetailsConverter(JsonConverter jsonConverter) {
        super(jsonConverter, RefundDetails.class);
    }

    @Override
    @Nonnull
    protected RefundDetails convertJSONObjectToModel(@Nonnull JSONObject jsonObject) throws JSONException {
        // Arguments follow the RefundDetails constructor's parameter order, not the order of the
        // key constants. Four of them are Strings and two are Price objects, so swapping two
        // same-typed lines still compiles but stores values in the wrong fields.
        return new RefundDetails(
            getString(jsonObject, KEY_PURCHASE_ID),
            getJSONObject(jsonObject, KEY_PURCHASE_PRICE, Price.class),
            getJSONObject(jsonObject, KEY_REFUND_AMOUNT, Price.class),
            getBoolean(jsonObject, KEY_IS_FULL_REFUNDED),
            getString(jsonObject, KEY_USER_ID),
            getJSONArray(jsonObject, KEY_REFUND_GROUPS, RefundGroup.class),
            getJSONArray(jsonObject, KEY_ADJUSTMENTS, RefundAdjustment.class),
            getString(jsonObject, KEY_PURCHASE_CHANNEL),
            getString(jsonObject, KEY_PURCHASE_PARTNER)
        );
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull RefundDetails refundDetails) throws JSONException {
        // Writes the same nine keys the decoder reads, so a model encoded here decodes back
        // through convertJSONObjectToModel; the full-refund flag comes from getFullRefunded but is
        // stored under isFullRefunded.
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, KEY_PURCHASE_ID, refundDetails.getPurchaseId());
        putJSONObject(jsonObject, KEY_PURCHASE_PRICE, refundDetails.getPurchasePrice());
        putJSONObject(jsonObject, KEY_REFUND_AMOUNT, refundDetails.getRefundAmount());
        putBoolean(jsonObject, KEY_IS_FULL_REFUNDED, refundDetails.getFullRefunded());
        putString(jsonObject, KEY_USER_ID, refundDetails.getUserId());
        putJSONArray(jsonObject, KEY_REFUND_GROUPS, refundDetails.getRefundGroups());
        putJSONArray(jsonObject, KEY_ADJUSTMENTS, refundDetails.getAdjustments());
        putString(jsonObject, KEY_PURCHASE_CHANNEL, refundDetails.getPurchaseChannel());
        putString(jsonObject, KEY_PURCHASE_PARTNER, refundDetails.getPurchasePartner());
        return jsonObject;
    }
}
