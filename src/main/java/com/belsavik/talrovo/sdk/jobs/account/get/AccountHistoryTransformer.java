/*
 * Converts a history search response into a flat, newest-first list of events. Each entry under
 * hits carries a type and a doc. The doc is kept, tagged with its type and given a timestamp
 * field. Entries of any other type are dropped. The kept events are returned under events, and
 * nextPageId is copied through when the response has one.
 */
package com.belsavik.talrovo.sdk.jobs.account.get;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountHistoryTransformer {
    private static final String HITS = "hits";
    private static final String DOC = "doc";
    private static final String TYPE = "type";
    private static final String TIMESTAMP = "timestamp";
    private static final String TRIP_START = "tripStart";
    private static final String SERVER_TIMESTAMP = "serverTimestamp";
    private static final String EVENTS = "events";
    private static final String NEXT_PAGE_ID = "nextPageId";

    JSONObject transform(JSONObject response) throws JSONException {
        // Events of these types take their timestamp from serverTimestamp. Any type not listed
        // here and not the single-tap trip is discarded.
        final List<String> ride_event_types = Arrays.asList("abt.token_events", "retail.account_actions", "sva.ledger", "sva.top_ups");

        // A response without hits gives an empty events array rather than an exception.
        JSONArray accountHistoryItems = response.has(HITS) ? response.getJSONArray(HITS) : new JSONArray();
        List<JSONObject> transformedEvents = new ArrayList<>();

        for (int i = 0; i < accountHistoryItems.length(); i++) {
            JSONObject event = accountHistoryItems.getJSONObject(i);
            // getString and getJSONObject throw JSONException when type or doc is missing, which
            // aborts the whole transform instead of skipping that entry.
            String eventType = event.getString(TYPE);
            JSONObject eventData = event.getJSONObject(DOC);
            // The doc object from the response is modified in place and reused as the output
            // event.
            eventData.put(TYPE, eventType);
            // Single-tap trips use tripStart as their timestamp, drop both source time fields, and
            // are retyped as abt.trip_events.
            if (eventType.equals("view.account_history_single_tap_trip")) {
                eventData.put(TIMESTAMP, eventData.getLong(TRIP_START));
                eventData.remove(TRIP_START);
                eventData.remove(SERVER_TIMESTAMP);
                eventData.put(TYPE, "abt.trip_events");

                transformedEvents.add(eventData);
            } else if (ride_event_types.contains(eventType)) {
                eventData.put(TIMESTAMP, eventData.getLong(SERVER_TIMESTAMP));
                eventData.remove(SERVER_TIMESTAMP);

                transformedEvents.add(eventData);
            }
        }

        // Comparing right before left sorts in descending order. For example, timestamps 100 and
        // 200 come out as 200 then 100.
        Collections.sort(transformedEvents, (left, right) -> {
            long rightTime = right.optLong(TIMESTAMP);
            long leftTime = left.optLong(TIMESTAMP);

            return Long.compare(rightTime, leftTime);
        });

        JSONObject transformed = new JSONObject();
        transformed.put(EVENTS, new JSONArray(transformedEvents));
        // Copying the page id lets a caller pass it back to fetch the following page.
        if (response.has(NEXT_PAGE_ID)) {
            transformed.put(NEXT_PAGE_ID, response.getString(NEXT_PAGE_ID));
        }
        return transformed;
    }
}
