/*
 * Loads a ticket's unsynced activation records from encrypted storage and decodes them from UTF-8
 * JSON into a list. A storage failure becomes a StorageError and undecodable JSON becomes a
 * JsonError. Absent contents give an empty list, so the save and delete jobs can treat no stored
 * data as no records.
 */
package com.belsavik.talrovo.sdk.jobs.ticket_activation.get;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.storage.StorageError;
import com.belsavik.talrovo.sdk.internal.models.ticket_activation.TicketActivationRecordList;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationRecord;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * Reads the activations of a ticket that the device has made and not yet synced with the broker. They are kept in
 * the {@link Folder#getActivationsFolderName()} folder, in a file named by the ticket id.
 */
public class GetTicketActivationsJob {

    @Nonnull
    private final PlatformEncryptedFileStorage encryptedFileStorage;
    @Nonnull
    private final JsonConverter jsonConverter;

    public GetTicketActivationsJob(
            @Nonnull final PlatformEncryptedFileStorage encryptedFileStorage,
            @Nonnull final JsonConverter jsonConverter) {
        this.encryptedFileStorage = encryptedFileStorage;
        this.jsonConverter = jsonConverter;
    }

    /**
     * @return the unsynced activation records of the ticket, oldest first; empty when there are none.
     */
    @Nonnull
    public JobResult<List<TicketActivationRecord>> execute(@Nonnull final String ticketId) {
        final Result<byte[]> result =
                encryptedFileStorage.getFileContents(Folder.getActivationsFolderName(), ticketId);

        // Storage failures are wrapped with CODE_GET_DATA_FAILED and keep the storage error as
        // their cause.
        if (result.hasFailed()) {
            final StorageError error = new StorageError(
                    StorageError.CODE_GET_DATA_FAILED,
                    "Reading the ticket activations failed",
                    result.getFailure());
            return new JobResult<>(null, error);
        }

        // Null contents mean nothing is stored for the ticket, and this is a success with an empty
        // list, not an error.
        if (result.getSuccess() == null) {
            return new JobResult<List<TicketActivationRecord>>(new ArrayList<TicketActivationRecord>(), null);
        }

        // Bytes are read as UTF-8, the same encoding SaveTicketActivationsJob writes with.
        final String json = new String(result.getSuccess(), StandardCharsets.UTF_8);
        try {
            final TicketActivationRecordList records = jsonConverter.convert(json, TicketActivationRecordList.class);
            // Copied into a new ArrayList so callers get a plain modifiable list rather than the
            // decoded TicketActivationRecordList.
            return new JobResult<List<TicketActivationRecord>>(new ArrayList<>(records), null);
        } catch (final JSONException e) {
            // Only the exception message is kept, and malformed stored data comes back as a
            // JsonError rather than a StorageError.
            return new JobResult<>(null, new JsonError(e.getMessage()));
        }
    }
}
