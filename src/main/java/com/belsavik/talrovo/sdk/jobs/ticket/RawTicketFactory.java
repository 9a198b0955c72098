/*
 * Turns Ticket models into RawTicket values that keep the id and activation details alongside a
 * JSONObject parsed from the ticket's JSON form. The list method applies the single-ticket
 * conversion to each element in turn.
 */
package com.belsavik.talrovo.sdk.jobs.ticket;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.RawTicket;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RawTicketFactory {
    private final JsonConverter jsonConverter;

    public RawTicketFactory(final JsonConverter jsonConverter) {
        this.jsonConverter = jsonConverter;
    }

    public RawTicket convertTicketToRawTicket(final Ticket ticket) {
        try {
            // The ticket is serialised by the JsonConverter and the resulting string is parsed
            // into a JSONObject, so the raw JSON mirrors whatever the converter writes.
            return new RawTicket(
                ticket.getId(),
                ticket.getActivationDetails(),
                new JSONObject(jsonConverter.convert(ticket))
            );
        } catch (final JSONException e) {
            // JSONException is checked, so it is rethrown unchecked; the list method therefore
            // stops at the first ticket that fails and returns nothing.
            throw new RuntimeException(e);
        }
    }

    public List<RawTicket> convertTicketsToRawTickets(final List<Ticket> tickets) {
        // Output keeps the input order, one RawTicket per Ticket; an empty input list gives an
        // empty list.
        final List<RawTicket> rawTickets = new LinkedList<>();
        for (final Ticket ticket : tickets) {
            rawTickets.add(convertTicketToRawTicket(ticket));
        }
        return rawTickets;
    }
}
