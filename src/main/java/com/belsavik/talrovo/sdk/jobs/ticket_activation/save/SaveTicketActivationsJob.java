/*
 * Writes a ticket's full list of unsynced activation records to encrypted storage as UTF-8 JSON,
 * in the activations folder under the ticket id, overwriting earlier contents. Serialisation
 * happens before any write, so a JSON failure leaves storage untouched. A write failure becomes a
 * StorageError.
 */
package com.belsavik.talrovo.sdk.jobs.ticket_activation.save;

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
import java.util.List;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * Stores the unsynced activation records of a ticket, replacing the ones stored before.
 */
public class SaveTicketActivationsJob {

    @Nonnull
    private final PlatformEncryptedFileStorage encryptedFileStorage;
    @Nonnull
    private final JsonConverter jsonConverter;

    public SaveTicketActivationsJob(
            @Nonnull final PlatformEncryptedFileStorage encryptedFileStorage,
            @Nonnull final JsonConverter jsonConverter) {
        this.encryptedFileStorage = encryptedFileStorage;
        this.jsonConverter = jsonConverter;
    }

    @Nonnull
    public JobResult<Void> execute(
            @Nonnull final String ticketId,
            @Nonnull final List<TicketActivationRecord> ticketActivationRecords) {
        final String json;
        try {
            // Converting first means a JSONException returns a JsonError before storage is
            // touched.
            json = jsonConverter.convert(new TicketActivationRecordList(ticketActivationRecords));
        } catch (final JSONException e) {
            return new JobResult<>(null, new JsonError(e.getMessage()));
        }

        // The whole file is replaced, so callers must pass every record they want kept; an empty
        // list is written as an empty stored list rather than removing the file.
        final Result<Void> result = encryptedFileStorage.saveFileContents(
                Folder.getActivationsFolderName(),
                ticketId,
                json.getBytes(StandardCharsets.UTF_8));

        if (result.hasFailed()) {
            // Wrapped with CODE_SAVE_DATA_FAILED, keeping the storage failure as the cause.
            final StorageError error = new StorageError(
                    StorageError.CODE_SAVE_DATA_FAILED,
                    "Saving the ticket activations failed",
                    result.getFailure());
            return new JobResult<>(null, error);
        }
        return new JobResult<>(null, null);
    }
}
