/*
 * Turns the body of a ticket sync response into a TicketSyncResponse and back, while
 * BrokerResponseConverter handles the rest. The body carries the broker's raw tickets, the ids of
 * the tickets to delete and a status string. Reading always builds a body that holds all three.
 * Writing emits them only when the response has a body.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.converters.network.BrokerResponseConverter;

import java.util.ArrayList;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a {@link TicketSyncResponse} to and from the broker's JSON: the body holds the tickets the device or
 * its account holds, as the broker keeps them, and the ids of the tickets to delete.
 */
public class TicketSyncResponseConverter extends BrokerResponseConverter<TicketSyncResponse> {

    /**
     * Both directions use these same constants, so changing one key changes the JSON that is read
     * and the JSON that is written.
     */
    private static final String KEY_TICKET_LIST = "ticketList";
    private static final String KEY_TICKET_TO_DELETED_IDS = "ticketToDeletedIds";
    private static final String KEY_STATUS = "status";

    public TicketSyncResponseConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, TicketSyncResponse.class);
    }

    @Override
    protected TicketSyncResponse convertBody(@Nonnull final JSONObject body) throws JSONException {
        final TicketSyncResponseBody responseBody = new TicketSyncResponseBody();
        // The ticket list is read as RawTicket elements and the ids as plain strings; each read
        // gets its own new empty ArrayList argument.
        responseBody.setTicketList(
                getJSONArray(body, KEY_TICKET_LIST, RawTicket.class, new ArrayList<RawTicket>()));
        responseBody.setTicketToDeletedIds(
                getJSONArray(body, KEY_TICKET_TO_DELETED_IDS, String.class, new ArrayList<String>()));
        // The status is passed to the body exactly as getString returns it; this method applies no
        // check or default.
        responseBody.setStatus(getString(body, KEY_STATUS));
        final TicketSyncResponse response = new TicketSyncResponse();
        response.setBody(responseBody);
        return response;
    }

    @Override
    protected JSONObject convertBody(@Nonnull final TicketSyncResponse response) throws JSONException {
        final JSONObject body = new JSONObject();
        final TicketSyncResponseBody responseBody = response.getBody();
        // With no body the result is an empty JSON object rather than an error, and none of the
        // three keys is written.
        if (responseBody != null) {
            putJSONArray(body, KEY_TICKET_LIST, responseBody.getTicketList());
            putJSONArray(body, KEY_TICKET_TO_DELETED_IDS, responseBody.getTicketToDeletedIds());
            putString(body, KEY_STATUS, responseBody.getStatus());
        }
        return body;
    }
}
