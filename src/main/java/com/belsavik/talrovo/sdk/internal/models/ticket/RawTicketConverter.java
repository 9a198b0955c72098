package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a ticket's JSON into a {@link RawTicket}, which keeps the JSON as it came with the ticket's id and
 * activation details read out of it.
 */
public class RawTicketConverter extends BaseConverter<RawTicket> {

    public RawTicketConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, RawTicket.class);
    }

    @Nonnull
    @Override
    protected RawTicket convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // The keys are shared with TicketConverter, so a raw ticket reads its id and activation
        // details from the same fields a full Ticket does.
        final String ticketId = getString(jsonObject, TicketConverter.KEY_ID);
        final ActivationDetails activationDetails =
                getJSONObject(jsonObject, TicketConverter.KEY_ACTIVATION_DETAILS, ActivationDetails.class);
        // A ticket without an id or activation details is rejected with JSONException instead of
        // being kept.
        if (ticketId == null || activationDetails == null) {
            throw new JSONException("A ticket needs an id and activation details");
        }
        // The whole JSONObject is kept, so fields this converter never reads are still present
        // when the ticket is written out again.
        return new RawTicket(ticketId, activationDetails, jsonObject);
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final RawTicket rawTicket) {
        // The JSON is not rebuilt from fields. Whatever getTicketJSON returns is written out as
        // is.
        return rawTicket.getTicketJSON();
    }
}
