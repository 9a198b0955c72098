/*
 * Turns the body of a ticket sync request into a TicketSyncRequest and back, while
 * BrokerRequestConverter handles the rest of the request. The body holds a single array of
 * per-ticket sync data under one key.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.converters.network.BrokerRequestConverter;

import java.util.ArrayList;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a {@link TicketSyncRequest} to and from the broker's JSON: the body lists the sync data of every
 * ticket on the device.
 */
public class TicketSyncRequestConverter extends BrokerRequestConverter<TicketSyncRequest> {

    private static final String KEY_TICKET_SYNC_DATA = "ticketSyncData";

    public TicketSyncRequestConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, TicketSyncRequest.class);
    }

    @Override
    protected TicketSyncRequest convertBody(@Nonnull final JSONObject body) throws JSONException {
        // Parsing always sets a body, even for a JSON body without the array, so a parsed request
        // never has a null body.
        final TicketSyncRequestBody requestBody = new TicketSyncRequestBody();
        requestBody.setTicketSyncData(
                getJSONArray(body, KEY_TICKET_SYNC_DATA, TicketSyncData.class, new ArrayList<TicketSyncData>()));
        final TicketSyncRequest request = new TicketSyncRequest();
        request.setBody(requestBody);
        return request;
    }

    @Override
    protected JSONObject convertBody(@Nonnull final TicketSyncRequest request) throws JSONException {
        final JSONObject body = new JSONObject();
        // A request without a body is written as an empty JSON object. Parsed again, it comes back
        // with a non-null body, so it no longer equals the request it was written from.
        if (request.getBody() != null) {
            putJSONArray(body, KEY_TICKET_SYNC_DATA, request.getBody().getTicketSyncData());
        }
        return body;
    }
}
