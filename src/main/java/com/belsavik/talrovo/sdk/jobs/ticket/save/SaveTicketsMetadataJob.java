/*
 * Converts a LocalTicketsMetadata object to JSON and writes it, encoded as UTF-8, through the
 * encrypted file storage into a fixed file name in the tickets folder. A JSON conversion failure
 * and a storage failure both come back as a WalletMetadataAccessError with the write-failed code,
 * with the cause nested inside. On success the result is empty.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.save;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.wallet.WalletMetadataAccessError;
import com.belsavik.talrovo.sdk.internal.models.ticket.LocalTicketsMetadata;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * Job for saving the {@link LocalTicketsMetadata} to the platform.
 */
public class SaveTicketsMetadataJob {

    @Nonnull
    private final PlatformEncryptedFileStorage platformEncryptedFileStorage;
    @Nonnull
    private final JsonConverter jsonConverter;

    public SaveTicketsMetadataJob(
            @Nonnull PlatformEncryptedFileStorage platformEncryptedFileStorage,
            @Nonnull JsonConverter jsonConverter) {
        this.platformEncryptedFileStorage = platformEncryptedFileStorage;
        this.jsonConverter = jsonConverter;
    }

    @Nonnull
    public JobResult<Void> execute(@Nonnull LocalTicketsMetadata localTicketsMetadata) {
        String json;
        try {
            json = jsonConverter.convert(localTicketsMetadata);
        } catch (JSONException jsonException) {
            // The message is prefixed so that the nested JsonError says which save it came from.
            JsonError error = new JsonError(
                    "Failed saving tickets metadata: " + jsonException.getMessage());
            return notifyError(error);
        }

        Result<Void> fileStorageResult = platformEncryptedFileStorage.saveFileContents(
                Folder.getTicketsFolderName(),
                "LocalTicketsMetadata.json",
                json.getBytes(StandardCharsets.UTF_8));
        if (fileStorageResult.hasFailed()) {
            return notifyError(fileStorageResult.getFailure());
        }

        return new JobResult<>(null, null);
    }

    @Nonnull
    private JobResult<Void> notifyError(Error static_error) {
        WalletMetadataAccessError error = new WalletMetadataAccessError(
                WalletMetadataAccessError.CODE_WRITE_FAILED,
                "Save failed",
                static_error
        );

        return new JobResult<>(null, error);
    }

}
