/*
 * Maps a TicketActivationRecordList to a JSON object and back; its "records" array holds one
 * object per record with ticket id, timestamp and activation count. Unlike the other converters it
 * calls org.json's own getters and put directly. A missing or mistyped key therefore makes
 * org.json throw JSONException, which both overridden methods declare.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket_activation;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationRecord;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the {@link TicketActivationRecordList} of a ticket's activations not yet synced to and from JSON.
 */
public class TicketActivationRecordListConverter extends BaseConverter<TicketActivationRecordList> {

    private static final String KEY_RECORDS = "records";
    private static final String KEY_TICKET_ID = "ticketId";
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String KEY_ACTIVATION_COUNT = "activationCount";

    public TicketActivationRecordListConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, TicketActivationRecordList.class);
    }

    @Nonnull
    @Override
    protected TicketActivationRecordList convertJSONObjectToModel(@Nonnull final JSONObject jsonObject)
            throws JSONException {
        final JSONArray recordsJson = jsonObject.getJSONArray(KEY_RECORDS);
        // Sizes the list to the array length. An empty array yields an empty record list, while a
        // missing "records" key has already thrown.
        final List<TicketActivationRecord> records = new ArrayList<>(recordsJson.length());
        for (int i = 0; i < recordsJson.length(); i++) {
            final JSONObject recordJson = recordsJson.getJSONObject(i);
            // Fields are read in the order the TicketActivationRecord constructor takes them:
            // ticket id, timestamp, then count.
            records.add(new TicketActivationRecord(
                    recordJson.getString(KEY_TICKET_ID),
                    recordJson.getLong(KEY_TIMESTAMP),
                    recordJson.getInt(KEY_ACTIVATION_COUNT)));
        }
        return new TicketActivationRecordList(records);
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final TicketActivationRecordList recordList)
            throws JSONException {
        final JSONArray recordsJson = new JSONArray();
        // The list is iterated directly, so records keep their list order in the array, and
        // reading restores that same order.
        for (final TicketActivationRecord record : recordList) {
            final JSONObject recordJson = new JSONObject();
            recordJson.put(KEY_TICKET_ID, record.getTicketId());
            // Unboxing means a null timestamp or count throws NullPointerException here, not
            // JSONException.
            recordJson.put(KEY_TIMESTAMP, record.getTimestamp().longValue());
            recordJson.put(KEY_ACTIVATION_COUNT, record.getActivationCount().intValue());
            recordsJson.put(recordJson);
        }
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put(KEY_RECORDS, recordsJson);
        return jsonObject;
    }
}
