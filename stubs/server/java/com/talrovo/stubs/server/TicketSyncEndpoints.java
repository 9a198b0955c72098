// Stands in for the Talrovo broker's tickets: the tickets it holds for devices and accounts, their sync and receipt resend.
package com.talrovo.stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.belsavik.crypto.utils.Utilities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The broker's ticket endpoints, in a session of a device (and of its account when one signed in):
 * <ul>
 * <li>{@code /tickets/sync} takes the sync data of the tickets on the device ({@code {"ticketSyncData": [{"ticketId",
 * "state", "remainingActivations", "activationStarts"}]}}), counts the activations it reports on the tickets it holds
 * and answers with the tickets the device and its account hold ({@code ticketList}) and the ids of the device's
 * tickets it does not hold ({@code ticketToDeletedIds}).</li>
 * <li>{@code /tickets/receipt/resend} ({@code {"eTicketNumber"}}) sends the receipt of a ticket the session holds
 * again (counted in {@link Tickets#receiptsSent}); another ticket is TicketManagement error 12.</li>
 * </ul>
 * The tickets of a brand start from {@code stubs/server/data/<brand>/tickets.json}, {@code {"<owner>": [ticket]}}
 * (an owner is an app id, an account id, or the username of an account, which takes them over when it signs in),
 * as a real server already holds some.
 */
public final class TicketSyncEndpoints implements Endpoints {

    static final String TICKET_MANAGEMENT = "TicketManagement";
    static final int CODE_INVALID_USER_ID = 12;

    @Override
    public void register(final Routes routes) {
        routes.add("POST", Broker.path("/tickets/sync"), Broker.withSession((call, session) -> {
            final Tickets tickets = Tickets.of(call);
            final List<String> owners = owners(call, session);
            final JSONArray ticketToDeletedIds = new JSONArray();
            final JSONArray syncData = Broker.body(call).optJSONArray("ticketSyncData");
            for (int i = 0; syncData != null && i < syncData.length(); i++) {
                final JSONObject ticketSyncData = syncData.getJSONObject(i);
                final String ticketId = ticketSyncData.optString("ticketId", null);
                if (tickets.isHeldBy(ticketId, owners)) {
                    tickets.activate(ticketId, ticketSyncData.optJSONArray("activationStarts"));
                } else {
                    ticketToDeletedIds.put(ticketId);
                }
            }
            return Broker.answer(call, session, new JSONObject()
                    .put("ticketList", new JSONArray(tickets.heldBy(owners)))
                    .put("ticketToDeletedIds", ticketToDeletedIds));
        }));

        routes.add("POST", Broker.path("/tickets/receipt/resend"), Broker.withSession((call, session) -> {
            final Tickets tickets = Tickets.of(call);
            final String ticketId = Broker.body(call).optString("eTicketNumber", null);
            if (!tickets.isHeldBy(ticketId, owners(call, session))) {
                return Broker.error(TICKET_MANAGEMENT, CODE_INVALID_USER_ID, "No such ticket for this user");
            }
            tickets.receiptsSent.merge(ticketId, 1, Integer::sum);
            return Broker.answer(call, session, new JSONObject());
        }));
    }

    /** The session's device and account; the account takes over the tickets held for its username. */
    static List<String> owners(final Call call, final Broker.Session session) throws Exception {
        final List<String> owners = new ArrayList<>();
        owners.add(session.appId);
        final AccountEndpoints.Account account = call.state(AccountEndpoints.Accounts.class).byId(session.accountId);
        if (account != null) {
            owners.add(account.accountId);
            Tickets.of(call).claim(account.username, account.accountId);
        }
        return owners;
    }

    /**
     * The tickets the broker holds, by owner (an app id or an account id), as the SDK reads them, each with the
     * {@code purchaseId} of its purchase.
     */
    public static final class Tickets {
        private static final Pattern RELATIVE_TIME = Pattern.compile("now([+-]\\d+)([mhd])");

        private final Map<String, Map<String, JSONObject>> byOwner = new HashMap<>();
        private final Map<String, Set<Long>> countedActivations = new HashMap<>();
        private final Set<String> loadedBrands = new HashSet<>();
        /** The receipts sent again, by ticket id. */
        public final Map<String, Integer> receiptsSent = new HashMap<>();

        /** The tickets of the call's brand, loaded from its data file on first use. */
        static Tickets of(final Call call) throws Exception {
            final Tickets tickets = call.state(Tickets.class);
            final String brand = call.pathParameter("brand");
            if (brand != null && tickets.loadedBrands.add(brand)) {
                final JSONObject data = StubData.json(brand, "tickets.json");
                for (final Iterator<String> owners = data == null ? null : data.keys();
                     owners != null && owners.hasNext(); ) {
                    final String owner = owners.next();
                    final JSONArray ownerTickets = data.getJSONArray(owner);
                    for (int i = 0; i < ownerTickets.length(); i++) {
                        final JSONObject ticket = resolveTimes(ownerTickets.getJSONObject(i));
                        tickets.add(owner, ticket.getString("id"), ticket);
                    }
                }
            }
            return tickets;
        }

        /**
         * Adds a ticket (its JSON as the SDK reads it) for an owner, who becomes its {@code ownerId}. A ticket
         * without visual validation seeds gets one (16 bytes); one without barcode payloads a dynamic FlexiTicket one
         * that carries its id (see {@link #payloadTicketId(String)}); one without a {@code groupId} is its own group,
         * and one without a {@code purchaseId} its group's purchase.
         */
        public void add(final String owner, final String ticketId, final JSONObject ticket) throws JSONException {
            ticket.put("id", ticketId).put("ownerId", owner);
            if (!ticket.has("groupId")) {
                ticket.put("groupId", ticketId);
            }
            if (!ticket.has("purchaseId")) {
                ticket.put("purchaseId", ticket.getString("groupId"));
            }
            if (!ticket.has("payloads")) {
                ticket.put("payloads", new JSONArray().put(new JSONObject()
                        .put("payload", payload(ticketId))
                        .put("encodingType", "FLEXI_TICKET")
                        .put("encodingFormat", "BASE26")
                        .put("symbology", "QR")
                        .put("primary", true)
                        .put("dynamic", true)));
            }
            if (!ticket.has("visVal")) {
                final JSONArray seed = new JSONArray();
                for (int i = 0; i < 16; i++) {
                    seed.put((ticketId.hashCode() >>> i) * 131 + i & 0xFF);
                }
                ticket.put("visVal", new JSONArray().put(new JSONObject().put("starts", 0).put("seed", seed)));
            }
            byOwner.computeIfAbsent(owner, key -> new LinkedHashMap<>()).put(ticketId, ticket);
        }

        /** Moves the tickets held for an account's username to the account. */
        void claim(final String username, final String accountId) throws JSONException {
            final Map<String, JSONObject> tickets = byOwner.remove(username);
            for (final JSONObject ticket : tickets == null ? new ArrayList<JSONObject>() : tickets.values()) {
                add(accountId, ticket.getString("id"), ticket);
            }
        }

        public boolean isHeldBy(final String ticketId, final List<String> owners) {
            return ticket(ticketId, owners) != null;
        }

        /** The ticket with this id that one of the owners holds, or null. */
        public JSONObject ticket(final String ticketId, final List<String> owners) {
            for (final String owner : owners) {
                final Map<String, JSONObject> tickets = byOwner.get(owner);
                if (tickets != null && tickets.containsKey(ticketId)) {
                    return tickets.get(ticketId);
                }
            }
            return null;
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

        /** The tickets of a group that one of the owners holds. */
        public List<JSONObject> group(final String groupId, final List<String> owners) {
            final List<JSONObject> group = new ArrayList<>();
            for (final JSONObject ticket : heldBy(owners)) {
                if (groupId.equals(ticket.optString("groupId"))) {
                    group.add(ticket);
                }
            }
            return group;
        }

        /** Counts the activations a device reports for a ticket, each start once. */
        void activate(final String ticketId, final JSONArray activationStarts) throws JSONException {
            final JSONObject ticket = find(ticketId);
            final Set<Long> counted = countedActivations.computeIfAbsent(ticketId, key -> new HashSet<>());
            for (int i = 0; ticket != null && activationStarts != null && i < activationStarts.length(); i++) {
                final long start = activationStarts.getLong(i);
                if (!counted.add(start)) {
                    continue;
                }
                final JSONObject details = ticket.getJSONObject("activationDetails");
                details.put("activations", details.optInt("activations") + 1);
                if (start >= details.optLong("activationStartTimestamp")) {
                    details.put("activationStartTimestamp", start);
                    details.put("activationEndTimestamp", start + details.getInt("activationDurationMinutes") * 60_000L);
                }
                if (!details.has("firstActivationTimestamp")) {
                    details.put("firstActivationTimestamp", start);
                }
            }
        }

        /** True when the ticket was activated, used up or refunded: it can no longer be refunded. */
        static boolean isUsedOrRefunded(final JSONObject ticket) {
            final String state = ticket.optString("state");
            final JSONObject details = ticket.optJSONObject("activationDetails");
            return "USED".equals(state) || "REFUNDED".equals(state)
                    || details != null && details.optInt("activations") > 0;
        }

        private JSONObject find(final String ticketId) {
            for (final Map<String, JSONObject> tickets : byOwner.values()) {
                if (tickets.containsKey(ticketId)) {
                    return tickets.get(ticketId);
                }
            }
            return null;
        }

        /**
         * The static payload of a ticket's barcode: Base64 of a 4-byte header ("FT01") and, in base26 letters, 128
         * bytes holding the ticket id (UTF-8, zero-padded) and key material.
         */
        static String payload(final String ticketId) {
            final byte[] data = new byte[128];
            final byte[] id = ticketId.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(id, 0, data, 0, Math.min(id.length, 64));
            for (int i = 64; i < data.length; i++) {
                data[i] = (byte) (ticketId.hashCode() * 31 + i);
            }
            final byte[] letters = Utilities.encodeBase26_byteArray(data, 0);
            final byte[] payload = new byte[4 + letters.length];
            System.arraycopy("FT01".getBytes(StandardCharsets.US_ASCII), 0, payload, 0, 4);
            System.arraycopy(letters, 0, payload, 4, letters.length);
            return Base64.getEncoder().encodeToString(payload);
        }

        /** The ticket id a barcode payload (static, or dynamic with extra fields appended) carries. */
        public static String payloadTicketId(final String payload) {
            final byte[] data = Utilities.decodeBase26Chunks(payload.substring(4), 128);
            int end = 0;
            while (end < 64 && data[end] != 0) {
                end++;
            }
            return new String(data, 0, end, StandardCharsets.UTF_8);
        }

        /** Turns "now", "now+2h", "now-3d", "now+30m" values of the data file into epoch milliseconds. */
        private static JSONObject resolveTimes(final JSONObject json) throws JSONException {
            for (final Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                final String key = keys.next();
                final Object value = json.get(key);
                if (value instanceof JSONObject) {
                    resolveTimes((JSONObject) value);
                } else if ("now".equals(value)) {
                    json.put(key, System.currentTimeMillis());
                } else if (value instanceof String) {
                    final Matcher matcher = RELATIVE_TIME.matcher((String) value);
                    if (matcher.matches()) {
                        final long unit = "m".equals(matcher.group(2)) ? 60_000L
                                : "h".equals(matcher.group(2)) ? 3_600_000L : 86_400_000L;
                        json.put(key, System.currentTimeMillis() + Long.parseLong(matcher.group(1)) * unit);
                    }
                }
            }
            return json;
        }
    }
}
