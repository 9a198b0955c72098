/*
 * Converts a refund response, whose only content is the list of refunded tickets under
 * refundedTickets, between JSON and the RefundResponse model. The list is decoded with RawTicket
 * as its element type.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.RawTicket;
import com.belsavik.talrovo.sdk.internal.models.ticket.RefundResponse;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter to decode a JSONObject into a RefundResponse model
 */
public class RefundResponseConverter extends BaseConverter<RefundResponse> {
    private static final String KEY_REFUNDED_TICKETS = "refundedTickets";

    RefundResponseConverter(JsonConverter jsonConverter) {
        super(jsonConverter, RefundResponse.class);
    }

    @Override
    @Nonnull
    protected RefundResponse convertJSONObjectToModel(JSONObject jsonObject) throws JSONException {
        // RawTicket.class fixes the element type of the decoded list; the response's single
        // constructor argument is that list.
        return new RefundResponse(
            getJSONArray(jsonObject, KEY_REFUNDED_TICKETS, RawTicket.class)
        );
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(RefundResponse refundResponse) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // Only the refunded ticket list is written, so any other key in a decoded response is not
        // carried through a round trip.
        putJSONArray(jsonObject, KEY_REFUNDED_TICKETS, refundResponse.getRefundedTickets());
        return jsonObject;
    }
}
