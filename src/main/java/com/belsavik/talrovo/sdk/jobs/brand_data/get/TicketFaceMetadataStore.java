/*
 * Reads and writes ticket face metadata as a JSON file with a fixed name in the brand data folder
 * of encrypted storage, using JsonConverter in both directions. getTicketFaceMetadata returns
 * storage failures unchanged and reports empty content or unparsable JSON as a JsonError.
 * saveTicketFaceMetadata serializes the object and writes it under the same name.
 */
package com.belsavik.talrovo.sdk.jobs.brand_data.get;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.internal.models.brand_data.TicketFaceMetadata;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import javax.annotation.Nonnull;

import org.json.JSONException;

public class TicketFaceMetadataStore {

    private final PlatformEncryptedFileStorage platformEncryptedFileStorage;
    private final JsonConverter jsonConverter;

    public TicketFaceMetadataStore(
            final PlatformEncryptedFileStorage platformEncryptedFileStorage, final JsonConverter jsonConverter) {
        this.platformEncryptedFileStorage = platformEncryptedFileStorage;
        this.jsonConverter = jsonConverter;
    }

    @Nonnull
    public JobResult<TicketFaceMetadata> getTicketFaceMetadata() {
        Result<byte[]> getFileContentResult = platformEncryptedFileStorage.getFileContents(
                Folder.getBrandDataFolderName(),
                BrandDataFileNames.getTicketFaceMetadataFileName());

        if (getFileContentResult.hasFailed()) {
            return new JobResult<>(null, getFileContentResult.getFailure());
        }

        // Null and zero-length contents both count as empty, so an empty file never reaches the
        // converter.
        if (getFileContentResult.getSuccess() == null || getFileContentResult.getSuccess().length == 0) {
            return new JobResult<>(null, new JsonError("Ticket face metadata is empty."));
        }

        try {
            // Decoded with the platform's default charset, as getBytes does when saving, so
            // reading and writing use the same encoding on one platform.
            String ticketFaceMetadataJson = new String(getFileContentResult.getSuccess());
            TicketFaceMetadata ticketFaceMetadata =
                    jsonConverter.convert(ticketFaceMetadataJson, TicketFaceMetadata.class);
            return new JobResult<>(ticketFaceMetadata, null);
        } catch (JSONException e) {
            // The parser's message is dropped, so every conversion failure gets the same fixed
            // JsonError text.
            return new JobResult<>(null, new JsonError("Error converting from ticket face metadata json."));
        }
    }

    @Nonnull
    public JobResult<Void> saveTicketFaceMetadata(@Nonnull TicketFaceMetadata ticketFaceMetadata) {
        try {
            byte[] jsonBytes = jsonConverter.convert(ticketFaceMetadata).getBytes();
            platformEncryptedFileStorage.saveFileContents(
                    Folder.getBrandDataFolderName(),
                    BrandDataFileNames.getTicketFaceMetadataFileName(),
                    jsonBytes);

        } catch (JSONException e) {
            return new JobResult<>(null, new JsonError("Error converting to ticket face metadata json."));
        }
        // Success carries no value, only the absence of a failure.
        return new JobResult<>(null, null);
    }
}
