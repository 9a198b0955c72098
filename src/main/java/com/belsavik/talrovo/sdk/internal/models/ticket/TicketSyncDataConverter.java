/*
 * Maps one ticket's sync report between a JSON object and TicketSyncData, using the same five keys
 * in both directions. Reading first checks the three scalar fields and fails with JSONException
 * when any of them is absent, then reads the two arrays. Writing puts all five fields back under
 * those keys.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the {@link TicketSyncData} of one ticket to and from the JSON of a ticket sync request.
 */
public class TicketSyncDataConverter extends BaseConverter<TicketSyncData> {

    private static final String KEY_ACTIVATION_STARTS = "activationStarts";
    /**
     * The JSON key is activations, but it is read into and written from the activationSyncData
     * field.
     */
    private static final String KEY_ACTIVATIONS = "activations";
    private static final String KEY_TICKET_ID = "ticketId";
    private static final String KEY_STATE = "state";
    private static final String KEY_REMAINING_ACTIVATIONS = "remainingActivations";

    public TicketSyncDataConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, TicketSyncData.class);
    }

    @Nonnull
    @Override
    protected TicketSyncData convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        final String ticketId = getString(jsonObject, KEY_TICKET_ID);
        final String state = getString(jsonObject, KEY_STATE);
        final Integer remainingActivations = getInteger(jsonObject, KEY_REMAINING_ACTIVATIONS);
        // TicketSyncData marks these fields @Nonnull, so a report missing any of them is rejected
        // here instead of producing an object with a null field; for example, an object with a
        // ticketId and a state but no remainingActivations throws.
        if (ticketId == null || state == null || remainingActivations == null) {
            throw new JSONException("Ticket sync data needs a ticket id, a state and the remaining activations");
        }
        // Each array read gets a newly built empty ArrayList, so two parsed reports never share
        // one list instance through this argument.
        return new TicketSyncData(
                getJSONArray(jsonObject, KEY_ACTIVATION_STARTS, Long.class, new ArrayList<Long>()),
                getJSONArray(jsonObject, KEY_ACTIVATIONS, TicketActivationSyncData.class,
                             new ArrayList<TicketActivationSyncData>()),
                ticketId,
                state,
                remainingActivations);
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final TicketSyncData ticketSyncData)
            throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putJSONArray(jsonObject, KEY_ACTIVATION_STARTS, ticketSyncData.getActivationStarts());
        putJSONArray(jsonObject, KEY_ACTIVATIONS, ticketSyncData.getActivationSyncData());
        putString(jsonObject, KEY_TICKET_ID, ticketSyncData.getTicketId());
        putString(jsonObject, KEY_STATE, ticketSyncData.getState());
        putInteger(jsonObject, KEY_REMAINING_ACTIVATIONS, ticketSyncData.getRemainingActivations());
        return jsonObject;
    }
}
