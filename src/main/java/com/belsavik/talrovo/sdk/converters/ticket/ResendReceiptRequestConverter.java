/*
 * Handles the body of a resend-receipt request for BrokerRequestConverter through two convertBody
 * overloads, one decoding JSON into a ResendReceiptRequest and one encoding it. The body holds a
 * single field, the ticket id.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.converters.network.BrokerRequestConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.ResendReceiptRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ResendReceiptRequestConverter extends BrokerRequestConverter<ResendReceiptRequest> {

    /**
     * The model's ticket id is stored under the JSON key eTicketNumber, so the key and the getter
     * and setter names differ.
     */
    private static String TICKET_ID = "eTicketNumber";

    ResendReceiptRequestConverter(JsonConverter jsonConverter) {
        super(jsonConverter, ResendReceiptRequest.class);
    }

    @Override
    protected ResendReceiptRequest convertBody(JSONObject body) throws JSONException {
        final ResendReceiptRequest request = new ResendReceiptRequest();
        request.setTicketId(getString(body, TICKET_ID));
        return request;
    }

    @Override
    protected JSONObject convertBody(ResendReceiptRequest request) throws JSONException {
        final JSONObject body = new JSONObject();
        putString(body, TICKET_ID, request.getTicketId());
        return body;
    }
}
