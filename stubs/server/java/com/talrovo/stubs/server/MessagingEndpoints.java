// Stands in for the Talrovo in-app messaging service: the home message of a device or account.
package com.talrovo.stubs.server;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The messaging service's {@code GET /edge/messaging/api/v1/<brand>/home?appId=<app id>[&accountId=<account id>]}:
 * answers the oldest message not yet shown to the account (when given) or the device, and marks it shown; a device
 * the broker installed has a welcome message waiting. With no message waiting it answers 404.
 */
public final class MessagingEndpoints implements Endpoints {

    @Override
    public void register(final Routes routes) {
        routes.add("GET", "/edge/messaging/api/v1/{brand}/home", call -> {
            final String brand = call.pathParameter("brand");
            final String appId = call.query("appId");
            final String accountId = call.query("accountId");
            final Messages messages = call.state(Messages.class);

            if (call.state(Broker.Sessions.class).device(appId) != null && messages.welcomed.add(appId)) {
                messages.post(appId, message("Welcome", "Welcome to " + brand + ". Your tickets will show here."));
            }

            JSONObject message = accountId == null ? null : messages.next(accountId);
            if (message == null) {
                message = messages.next(appId);
            }
            if (message == null) {
                return new MockResponse()
                        .setResponseCode(404)
                        .setHeader("Content-Type", "text/plain")
                        .setBody("No message");
            }
            return Broker.json(message);
        });
    }

    /** A message: {@code {"id", "title", "text"}}. */
    public static JSONObject message(final String title, final String text) throws JSONException {
        return new JSONObject()
                .put("id", UUID.randomUUID().toString())
                .put("title", title)
                .put("text", text);
    }

    /** The messages waiting, by recipient (an app id or an account id). */
    public static final class Messages {
        private final Map<String, Deque<JSONObject>> waiting = new HashMap<>();
        private final Set<String> welcomed = new HashSet<>();

        /** Posts a message for an app id or an account id: for tests' own calls. */
        public void post(final String recipient, final JSONObject message) {
            waiting.computeIfAbsent(recipient, key -> new ArrayDeque<>()).add(message);
        }

        JSONObject next(final String recipient) {
            final Deque<JSONObject> queue = recipient == null ? null : waiting.get(recipient);
            return queue == null ? null : queue.poll();
        }
    }
}
