/*
 * Maps one refundable ticket between JSON and the RefundTicket model: an id, a ticket state and a
 * description as strings, a refundable flag, and a nested Price. Decoding and encoding use the
 * same five keys.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.RefundTicket;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter to decode a JSONObject into a RefundTicket model
 */
public class RefundTicketConverter extends BaseConverter<RefundTicket> {
    private static final String KEY_ID = "id";
    private static final String KEY_TICKET_STATE = "ticketState";
    private static final String KEY_REFUNDABLE = "refundable";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_PRICE = "price";

    RefundTicketConverter(JsonConverter jsonConverter) {
        super(jsonConverter, RefundTicket.class);
    }

    @Override
    @Nonnull
    protected RefundTicket convertJSONObjectToModel(@Nonnull JSONObject jsonObject) throws JSONException {
        // Order matches the RefundTicket constructor: id, ticket state, refundable flag,
        // description, price. The id, state and description are all Strings, so swapping two of
        // those lines compiles but misassigns them.
        return new RefundTicket(
            getString(jsonObject, KEY_ID),
            getString(jsonObject, KEY_TICKET_STATE),
            getBoolean(jsonObject, KEY_REFUNDABLE),
            getString(jsonObject, KEY_DESCRIPTION),
            getJSONObject(jsonObject, KEY_PRICE, Price.class)
        );
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull RefundTicket refundTicket) throws JSONException {
        // Mirrors the decoder key for key; the refundable flag is read from getRefundable and the
        // price is written as a nested object.
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, KEY_ID, refundTicket.getId());
        putString(jsonObject, KEY_TICKET_STATE, refundTicket.getTicketState());
        putBoolean(jsonObject, KEY_REFUNDABLE, refundTicket.getRefundable());
        putString(jsonObject, KEY_DESCRIPTION, refundTicket.getDescription());
        putJSONObject(jsonObject, KEY_PRICE, refundTicket.getPrice());
        return jsonObject;
    }
}
