/*
 * Converts a refund request between the RefundRequest model and a JSON object in both directions.
 * The request names a group id, a partner, a reason and a value stored under svaId, all as
 * strings. It also carries a Price for the refund amount and a nested UserIdentity object. Both
 * methods share the key constants, so the JSON layout is defined once for reading and writing.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.RefundRequest;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter to encode a RefundRequest models into a JSONObject
 */
public class RefundRequestConverter extends BaseConverter<RefundRequest> {
    private final static String KEY_GROUP_ID = "groupId";
    private final static String KEY_PARTNER = "partner";
    private final static String KEY_REFUND_AMOUNT = "refundAmount";
    private final static String KEY_REFUND_REASON = "refundReason";
    private final static String KEY_SVA_ID = "svaId";
    private final static String KEY_USER_IDENTITY = "userIdentity";

    RefundRequestConverter(JsonConverter jsonConverter) {
        super(jsonConverter, RefundRequest.class);
    }

    /**
     * Declared public, unlike the protected overrides in the sibling converters; the arguments
     * must stay in the RefundRequest constructor's order because four of them are Strings.
     */
    @Nonnull
    @Override
    public RefundRequest convertJSONObjectToModel(JSONObject objectJson) throws JSONException {
        return new RefundRequest(
            getString(objectJson, KEY_GROUP_ID),
            getString(objectJson, KEY_PARTNER),
            getJSONObject(objectJson, KEY_REFUND_AMOUNT, Price.class),
            getString(objectJson, KEY_REFUND_REASON),
            getString(objectJson, KEY_SVA_ID),
            getJSONObject(objectJson, KEY_USER_IDENTITY, UserIdentity.class)
        );
    }

    /**
     * Writes the six keys in the same order as the decoder reads them; the refund amount and user
     * identity go through putJSONObject as nested objects rather than flat fields.
     */
    @Nonnull
    @Override
    public JSONObject convertModelToJSONObject(RefundRequest model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, KEY_GROUP_ID, model.getGroupId());
        putString(jsonObject, KEY_PARTNER, model.getPartner());
        putJSONObject(jsonObject, KEY_REFUND_AMOUNT, model.getRefundAmount());
        putString(jsonObject, KEY_REFUND_REASON, model.getRefundReason());
        putString(jsonObject, KEY_SVA_ID, model.getSvaId());
        putJSONObject(jsonObject, KEY_USER_IDENTITY, model.getUserIdentity());
        return jsonObject;
    }
}
