// Stands in for FOrc's ticket refunds: the refund details of a ticket group and the refund of a purchase.
package com.talrovo.stubs.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * FOrc's refunds, over the tickets of {@link TicketSyncEndpoints.Tickets}:
 * <ul>
 * <li>{@code GET /edge/forc/v1/refunds/details/<brand>/<groupId>/<accountId or appId>}: the purchase, price and
 * refund amount of the owner's tickets of that group, each refundable; no such tickets is 404.</li>
 * <li>{@code POST /edge/forc/v1/refunds/<brand>/<purchaseId>/<idempotencyKey>} ({@code {"groupId", "refundAmount",
 * "userIdentity": {"appId", "accountId"}, ...}}): marks the group's tickets of that purchase refunded at the
 * refund's time ({@code finalizationTimestamp}) and answers
 * {@code {"refundedTickets": [ticket]}}; none is 404; a repeated idempotency key gets the first answer again.</li>
 * </ul>
 * A group with a ticket already used (activated) or refunded answers 409 to both.
 */
public final class RefundEndpoints implements Endpoints {

    @Override
    public void register(final Routes routes) {
        routes.add("GET", "/edge/forc/v1/refunds/details/{brand}/{groupId}/{owner}", call -> {
            final List<JSONObject> group = TicketSyncEndpoints.Tickets.of(call)
                    .group(call.pathParameter("groupId"), Arrays.asList(call.pathParameter("owner")));
            final MockResponse refused = refuse(group);
            if (refused != null) {
                return refused;
            }
            final JSONObject total = total(group);
            final JSONArray tickets = new JSONArray();
            for (final JSONObject ticket : group) {
                tickets.put(new JSONObject()
                        .put("id", ticket.getString("id"))
                        .put("ticketState", ticket.optString("state"))
                        .put("refundable", true)
                        .put("description", ticket.optString("productName"))
                        .put("price", ticket.getJSONObject("price")));
            }
            final JSONObject refundGroup = new JSONObject()
                    .put("groupId", call.pathParameter("groupId"))
                    .put("tickets", tickets)
                    .put("purchasePrice", total)
                    .put("refundableValue", total)
                    .put("productId", group.get(0).optInt("productId"))
                    .put("adjustments", new JSONArray());
            return json(200, new JSONObject()
                    .put("purchaseId", group.get(0).getString("purchaseId"))
                    .put("purchasePrice", total)
                    .put("refundAmount", total)
                    .put("isFullRefunded", false)
                    .put("userId", call.pathParameter("owner"))
                    .put("refundGroups", new JSONArray().put(refundGroup))
                    .put("adjustments", new JSONArray())
                    .put("purchaseChannel", "APP")
                    .put("purchasePartner", call.pathParameter("brand")));
        });

        routes.add("POST", "/edge/forc/v1/refunds/{brand}/{purchaseId}/{idempotencyKey}", call -> {
            final Refunds refunds = call.state(Refunds.class);
            final MockResponse earlier = refunds.byIdempotencyKey.get(call.pathParameter("idempotencyKey"));
            if (earlier != null) {
                return earlier;
            }
            final JSONObject request = call.json();
            final JSONObject identity = request.optJSONObject("userIdentity");
            final List<String> owners = new ArrayList<>();
            for (final String key : new String[] {"appId", "accountId"}) {
                if (identity != null && identity.optString(key, null) != null) {
                    owners.add(identity.getString(key));
                }
            }
            final List<JSONObject> group = new ArrayList<>();
            for (final JSONObject ticket : TicketSyncEndpoints.Tickets.of(call)
                    .group(request.optString("groupId"), owners)) {
                if (call.pathParameter("purchaseId").equals(ticket.getString("purchaseId"))) {
                    group.add(ticket);
                }
            }
            MockResponse answer = refuse(group);
            if (answer == null) {
                final JSONArray refunded = new JSONArray();
                final long refundedAt = System.currentTimeMillis();
                for (final JSONObject ticket : group) {
                    refunded.put(ticket.put("state", "REFUNDED").put("finalizationTimestamp", refundedAt));
                }
                answer = json(200, new JSONObject().put("refundedTickets", refunded));
            }
            refunds.byIdempotencyKey.put(call.pathParameter("idempotencyKey"), answer);
            return answer;
        });
    }

    private static MockResponse refuse(final List<JSONObject> group) throws JSONException {
        if (group.isEmpty()) {
            return json(404, new JSONObject().put("message", "No such tickets"));
        }
        for (final JSONObject ticket : group) {
            if (TicketSyncEndpoints.Tickets.isUsedOrRefunded(ticket)) {
                return json(409, new JSONObject().put("message", "Ticket " + ticket.getString("id")
                        + " is already used or refunded"));
            }
        }
        return null;
    }

    private static JSONObject total(final List<JSONObject> group) throws JSONException {
        int amount = 0;
        for (final JSONObject ticket : group) {
            amount += ticket.getJSONObject("price").getInt("amount");
        }
        return new JSONObject()
                .put("amount", amount)
                .put("currencyCode", group.get(0).getJSONObject("price").getString("currencyCode"));
    }

    private static MockResponse json(final int status, final JSONObject body) {
        return new MockResponse()
                .setResponseCode(status)
                .setHeader("Content-Type", "application/json")
                .setBody(body.toString());
    }

    /** The answers given, by idempotency key. */
    public static final class Refunds {
        private final Map<String, MockResponse> byIdempotencyKey = new HashMap<>();
    }
}
