/*
 * Stores one JSON record of extra activation data per ticket and activation timestamp in the
 * encrypted activations folder. Reads decode UTF-8 bytes and parse them with JsonConverter. Writes
 * serialize first and then save the UTF-8 bytes, and deletes remove the file. Each returns a
 * JobResult carrying an ActivationAccessError for storage failures or a JsonError for conversion
 * failures. The same ticket ID and timestamp pair must be passed to all three to address one file.
 */
package com.belsavik.talrovo.sdk.jobs.ticket_activation;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.ticket_activation.ActivationAccessError;
import com.belsavik.talrovo.sdk.internal.models.ticket_activation.TicketActivationExtraInfo;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * Utility class for handling persistence of {@link TicketActivationExtraInfo} data to the {@link
 * Folder#getActivationsFolderName()} folder.
 */
public class TicketActivationExtraInfoStorage {

    @Nonnull
    private final PlatformEncryptedFileStorage encryptedFileStorage;
    @Nonnull
    private final JsonConverter jsonConverter;

    public TicketActivationExtraInfoStorage(
            @Nonnull PlatformEncryptedFileStorage encryptedFileStorage,
            @Nonnull JsonConverter jsonConverter) {
        this.encryptedFileStorage = encryptedFileStorage;
        this.jsonConverter = jsonConverter;
    }

    /**
     * It fetches a {@link TicketActivationExtraInfo} object related to the given ticketID in the activation
     * window started at timestamp.
     */
    @Nonnull
    public JobResult<TicketActivationExtraInfo> getTicketActivationExtraInfo(
            @Nonnull String ticketId,
            long timestamp) {
        final Result<byte[]> result = encryptedFileStorage.getFileContents(
                Folder.getActivationsFolderName(),
                getFileName(ticketId, timestamp));

        if (result.hasFailed()) {
            ActivationAccessError activationAccessError = new ActivationAccessError(
                    ActivationAccessError.CODE_READ_EXTRA_INFO_FAILED,
                    "Read extra activation information failed",
                    result.getFailure());

            return new JobResult<>(null, activationAccessError);
        }

        // A successful read with no contents yields a new default TicketActivationExtraInfo rather
        // than a failure.
        if (result.getSuccess() == null) {
            return new JobResult<>(new TicketActivationExtraInfo(), null);
        }

        final String json = new String(result.getSuccess(), StandardCharsets.UTF_8);

        // Only JSONException is mapped to a JsonError carrying its message; the storage failure
        // path above uses ActivationAccessError instead.
        try {
            TicketActivationExtraInfo ticketActivationExtraInfo = jsonConverter.convert(json,
                    TicketActivationExtraInfo.class);
            return new JobResult<>(ticketActivationExtraInfo, null);
        } catch (JSONException e) {
            JsonError error = new JsonError(e.getMessage());
            return new JobResult<>(null, error);
        }
    }

    /**
     * Called to save data to the file system about a ticket activation.
     */
    @Nonnull
    public JobResult<Void> saveTicketActivationExtraInfo(
            @Nonnull String ticketId,
            long timestamp,
            @Nonnull TicketActivationExtraInfo ticketActivationExtraInfo) {
        final String jsonString;
        try {
            // Serialization happens before any storage call, so a conversion error returns a
            // JsonError and writes nothing to the existing file.
            jsonString = jsonConverter.convert(ticketActivationExtraInfo);
        } catch (JSONException e) {
            JsonError error = new JsonError(e.getMessage());
            return new JobResult<>(null, error);
        }

        Result<Void> result = encryptedFileStorage.saveFileContents(
                Folder.getActivationsFolderName(),
                getFileName(ticketId, timestamp),
                jsonString.getBytes(StandardCharsets.UTF_8));

        if (result.hasFailed()) {
            ActivationAccessError activationAccessError = new ActivationAccessError(
                    ActivationAccessError.CODE_WRITE_EXTRA_INFO_FAILED,
                    "Write extra activation information failed",
                    result.getFailure());

            return new JobResult<>(null, activationAccessError);
        }

        // Success carries no value, so both sides of the JobResult are null.
        return new JobResult<>(null, null);
    }

    @Nonnull
    public JobResult<Void> deleteTicketActivationExtraInfo(
            @Nonnull String ticketId,
            long timestamp) {
        Result<Void> result = encryptedFileStorage.deleteFile(
                Folder.getActivationsFolderName(),
                getFileName(ticketId, timestamp));

        // Storage failures become an ActivationAccessError with the delete code and the storage
        // failure as its cause.
        if (result.hasFailed()) {
            ActivationAccessError error = new ActivationAccessError(
                    ActivationAccessError.CODE_DELETE_EXTRA_INFO_FAILED,
                    "Delete extra activation information failed",
                    result.getFailure());

            return new JobResult<>(null, error);
        }

        return new JobResult<>(null, null);
    }

    @Nonnull
    private String getFileName(@Nonnull String shortId, long timestamp) {
        // Example: ticket ID ABC and timestamp 1000 give the file name ABC-1000; the same pair
        // must be used to read, save or delete that record.
        return shortId + "-" + timestamp;
    }
}
