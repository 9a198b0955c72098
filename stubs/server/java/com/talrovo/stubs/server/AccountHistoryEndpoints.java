// Stands in for the Talrovo data store's account history: the events the other stand-ins record for an account.
package com.talrovo.stubs.server;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data store's {@code GET /edge/data/v2/<brand>/account/<account id>/history?size&nextPageId&startTime&endTime}
 * with {@code Authorization: Bearer <token>} ({@link TokenEndpoints}; none or an expired one is 401, a token of
 * another account 403): the account's events ({@code {"type", "doc"}}) whose time ({@code doc.serverTimestamp}, or
 * {@code doc.tripStart} for trips) lies from {@code startTime} to {@code endTime}, newest first, {@code size} a page;
 * {@code nextPageId} names the next page while there is one.
 */
public final class AccountHistoryEndpoints implements Endpoints {

    private static final int DEFAULT_PAGE_SIZE = 20;

    @Override
    public void register(final Routes routes) {
        routes.add("GET", "/edge/data/v2/{brand}/account/{account}/history", AccountHistoryEndpoints::history);
    }

    private static MockResponse history(final Call call) throws JSONException {
        final JSONObject claims = call.state(TokenEndpoints.Issued.class).claims(call.header("Authorization"));
        if (claims == null) {
            return new MockResponse().setResponseCode(401);
        }
        final String accountId = call.pathParameter("account");
        final AccountEndpoints.Account account = call.state(AccountEndpoints.Accounts.class).byId(accountId);
        if (account == null || !accountId.equals(claims.optString("accountId"))) {
            return new MockResponse().setResponseCode(403);
        }

        final long start = parse(call.query("startTime"), Long.MIN_VALUE);
        final long end = parse(call.query("endTime"), Long.MAX_VALUE);
        final List<JSONObject> matching = new ArrayList<>();
        for (int i = account.history.size() - 1; i >= 0; i--) {
            final JSONObject event = account.history.get(i);
            final JSONObject doc = event.getJSONObject("doc");
            final long time = doc.optLong("serverTimestamp", doc.optLong("tripStart"));
            if (time >= start && time <= end) {
                matching.add(event);
            }
        }
        final int from = (int) Math.min(parse(call.query("nextPageId"), 0), matching.size());
        final int to = (int) Math.min(from + parse(call.query("size"), DEFAULT_PAGE_SIZE), matching.size());
        final JSONObject answer = new JSONObject().put("hits", new JSONArray(matching.subList(from, to)));
        if (to < matching.size()) {
            answer.put("nextPageId", String.valueOf(to));
        }
        return new MockResponse()
                .setResponseCode(200)
                .setHeader("Content-Type", "application/json")
                .setBody(answer.toString());
    }

    private static long parse(final String value, final long otherwise) {
        return value == null || value.isEmpty() ? otherwise : Long.parseLong(value);
    }
}
