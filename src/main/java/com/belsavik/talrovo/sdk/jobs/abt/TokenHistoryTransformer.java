package com.belsavik.talrovo.sdk.jobs.abt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This transforms the JSON from the API into SDK-friendly JSON.
 */
public class TokenHistoryTransformer {

    // fields coming from the API.
    private static final String DOC = "doc";
    private static final String HITS = "hits";
    private static final String SINGLE_TAP_TRIP_VIEW_TYPE =
        "view.account_history_single_tap_trip";
    private static final String TRIP_EVENTS_DOCUMENT_TYPE = "abt.trip_events";

    // fields used when processing the API results
    static final String NEXT_PAGE_ID = "nextPageId";
    static final String TRIP_START = "tripStart";
    static final String SERVER_TIMESTAMP = "serverTimestamp";

    // fields that ultimately appear in the output
    static final String EVENTS = "events";
    static final String TYPE = "type";
    static final String TIMESTAMP = "timestamp";

    /**
     * The input {@link JSONObject} has a "hits" array whose entries each carry a "type" and a
     * "doc" object, plus an optional "nextPageId".
     * <p>
     * The output {@link JSONObject} eliminates the "doc" and "hits" parts: each kept "doc" gets
     * the entry's "type" and a "timestamp", and the events are placed in an "events" array,
     * newest first. Entries of unknown types are dropped.
     *
     * @param inputObject {@link JSONObject} with "hits", "doc" and "nextPageId".
     *
     * @return {@link JSONObject} with an {@code "events"} array and optionally a
     * {@code "nextPageId"}.
     *
     * @throws JSONException when provided input does not contain the expected fields.
     */
    JSONObject transform(final JSONObject inputObject) throws JSONException {
        // These types are kept unchanged and timed by serverTimestamp. The single-tap trip view is
        // handled separately below.
        final List<String> validDocumentTypes = Arrays.asList(
            "abt.token_events",
            "retail.account_actions"
        );

        final JSONArray hits;
        if (inputObject.has(HITS)) {
            hits = inputObject.getJSONArray(HITS);
        } else {
            hits = new JSONArray();
        }

        final List<JSONObject> events = new ArrayList<>();
        for (int i = 0; i < hits.length(); i++) {
            // Each doc is changed in place, so the caller's input object is altered as well.
            final JSONObject storedDoc = hits.getJSONObject(i);
            // A hit missing "type" or "doc" throws and aborts the whole page rather than being
            // skipped.
            final String eventType = storedDoc.getString(TYPE);
            final JSONObject doc = storedDoc.getJSONObject(DOC);
            doc.put(TYPE, eventType);
            if (eventType.equals(SINGLE_TAP_TRIP_VIEW_TYPE)) {
                // Single-tap trips are timed by trip start rather than server time and relabelled
                // as trip events. Both source timestamps are removed.
                final long timestamp = doc.getLong(TRIP_START);
                doc.put(TIMESTAMP, timestamp);
                doc.remove(TRIP_START);
                doc.remove(SERVER_TIMESTAMP);
                doc.put(TYPE, TRIP_EVENTS_DOCUMENT_TYPE);
                events.add(doc);
            } else if (validDocumentTypes.contains(eventType)) {
                final long timestamp = doc.getLong(SERVER_TIMESTAMP);
                doc.put(TIMESTAMP, timestamp);
                doc.remove(SERVER_TIMESTAMP);
                events.add(doc);
            }
        }

        // Sort in descending order by timestamp.
        Collections.sort(
            events,
            (first, second) -> Long.compare(second.optLong(TIMESTAMP), first.optLong(TIMESTAMP)));

        final JSONObject output = new JSONObject();
        // At this point timestamps 100 and 300 appear as 300 then 100. Equal timestamps keep their
        // hit order because the sort is stable.
        final JSONArray outputEvents = new JSONArray(events);

        output.put(EVENTS, outputEvents);

        // The page cursor is copied only when present, so it is absent from the output whenever
        // the input lacks it.
        if (inputObject.has(NEXT_PAGE_ID)) {
            output.put(NEXT_PAGE_ID, inputObject.getString(NEXT_PAGE_ID));
        }

        return output;
    }
}
