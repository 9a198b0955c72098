// Stands in for the Talrovo broker's ticket sync: the tickets the broker holds for the device and its account.
package com.talrovo.stubs.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The broker's {@code /tickets/sync}: takes the sync data of the tickets on the device ({@code {"ticketSyncData":
 * [{"ticketId", "state", "remainingActivations", "activations", "activationStarts"}]}}) and answers with the tickets
 * the broker holds for the session's device and account ({@code ticketList}; none until a purchase adds some to
 * {@link Tickets}) and the ids of the tickets on the device it does not hold ({@code ticketToDeletedIds}).
 */
public final class TicketSyncEndpoints implements Endpoints {

    @Override
    public void register(final Routes routes) {
        routes.add("POST", Broker.path("/tickets/sync"), Broker.withSession((call, session) -> {
            final Tickets tickets = call.state(Tickets.class);
            final List<String> owners = new ArrayList<>();
            owners.add(session.appId);
            if (session.accountId != null) {
                owners.add(session.accountId);
            }

            final JSONArray ticketToDeletedIds = new JSONArray();
            final JSONArray syncData = Broker.body(call).optJSONArray("ticketSyncData");
            for (int i = 0; syncData != null && i < syncData.length(); i++) {
                final JSONObject ticketSyncData = syncData.getJSONObject(i);
                final String ticketId = ticketSyncData.optString("ticketId", null);
                if (tickets.isHeldBy(ticketId, owners)) {
                    tickets.syncData.put(ticketId, ticketSyncData);
                } else {
                    ticketToDeletedIds.put(ticketId);
                }
            }

            final JSONArray ticketList = new JSONArray();
            for (final JSONObject ticket : tickets.heldBy(owners)) {
                ticketList.put(ticket);
            }
            return Broker.answer(call, session, new JSONObject()
                    .put("ticketList", ticketList)
                    .put("ticketToDeletedIds", ticketToDeletedIds));
        }));
    }

    /** The tickets the broker holds, by owner (an app id or an account id), and the last sync data of each. */
    public static final class Tickets {
        private final Map<String, Map<String, JSONObject>> byOwner = new HashMap<>();
        /** The last sync data the device sent for each ticket id. */
        public final Map<String, JSONObject> syncData = new HashMap<>();

        /** Adds a ticket (its JSON as the SDK reads it, with its {@code ticketId}) for an owner. */
        public void add(final String owner, final String ticketId, final JSONObject ticket) {
            byOwner.computeIfAbsent(owner, key -> new LinkedHashMap<>()).put(ticketId, ticket);
        }

        public boolean isHeldBy(final String ticketId, final List<String> owners) {
            for (final String owner : owners) {
                final Map<String, JSONObject> tickets = byOwner.get(owner);
                if (tickets != null && tickets.containsKey(ticketId)) {
                    return true;
                }
            }
            return false;
        }

        public List<JSONObject> heldBy(final List<String> owners) {
            final List<JSONObject> tickets = new ArrayList<>();
            for (final String owner : owners) {
                final Map<String, JSONObject> ownerTickets = byOwner.get(owner);
                if (ownerTickets != null) {
                    tickets.addAll(ownerTickets.values());
                }
            }
            return tickets;
        }
    }
}
