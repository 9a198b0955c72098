/*
 * Turns the metadata about tickets stored on the device into JSON and back: their ids, a storage
 * version, and the last synchronisation token and time. On reading, an absent version or timestamp
 * becomes zero, so the model gets primitive values even from JSON that lacks those keys. The ids
 * are read with an empty ArrayList handed to getJSONArray, and the session token is passed through
 * as read.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import java.util.ArrayList;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the {@link LocalTicketsMetadata} of the tickets stored on the device to and from JSON.
 */
public class LocalTicketsMetadataConverter extends BaseConverter<LocalTicketsMetadata> {

    private static final String KEY_TICKET_IDS = "ticketIds";
    private static final String KEY_TICKET_STORAGE_VERSION = "ticketStorageVersion";
    private static final String KEY_LAST_SYNCHRONISATION_SESSION_TOKEN = "lastSynchronisationSessionToken";
    private static final String KEY_LAST_SYNCHRONISATION_TIMESTAMP = "lastSynchronisationTimestamp";

    public LocalTicketsMetadataConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, LocalTicketsMetadata.class);
    }

    @Nonnull
    @Override
    protected LocalTicketsMetadata convertJSONObjectToModel(@Nonnull final JSONObject jsonObject)
            throws JSONException {
        // Read into boxed locals first, so that a null from getInteger or getLong can be swapped
        // for zero below; unboxing a null directly would throw NullPointerException. For example,
        // JSON with no "ticketStorageVersion" yields version 0.
        final Integer ticketStorageVersion = getInteger(jsonObject, KEY_TICKET_STORAGE_VERSION);
        final Long lastSynchronisationTimestamp = getLong(jsonObject, KEY_LAST_SYNCHRONISATION_TIMESTAMP);
        // Constructor order is ids, version, token, timestamp. The token alone gets no fallback,
        // so a missing token stays whatever getString returns.
        return new LocalTicketsMetadata(
                getJSONArray(jsonObject, KEY_TICKET_IDS, String.class, new ArrayList<String>()),
                ticketStorageVersion != null ? ticketStorageVersion : 0,
                getString(jsonObject, KEY_LAST_SYNCHRONISATION_SESSION_TOKEN),
                lastSynchronisationTimestamp != null ? lastSynchronisationTimestamp : 0L);
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final LocalTicketsMetadata localTicketsMetadata)
            throws JSONException {
        // Every field is written under the same key the reader uses, so a stored object reads back
        // into the same four constructor arguments.
        final JSONObject jsonObject = new JSONObject();
        putJSONArray(jsonObject, KEY_TICKET_IDS, localTicketsMetadata.getTicketIds());
        putInteger(jsonObject, KEY_TICKET_STORAGE_VERSION, localTicketsMetadata.getTicketStorageVersion());
        putString(jsonObject, KEY_LAST_SYNCHRONISATION_SESSION_TOKEN,
                  localTicketsMetadata.getLastSynchronisationSessionToken());
        putLong(jsonObject, KEY_LAST_SYNCHRONISATION_TIMESTAMP,
                localTicketsMetadata.getLastSynchronisationTimestamp());
        return jsonObject;
    }
}
