/*
 * Reads "LocalTicketsMetadata.json" from the tickets folder in encrypted storage, decodes it as
 * UTF-8 and parses it into LocalTicketsMetadata. A storage failure or malformed JSON yields a
 * CODE_FAILED_READING_METADATA failure that keeps the underlying error as its cause. Missing
 * contents yield an empty metadata object instead of a failure.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.ticket.TicketAccessError;
import com.belsavik.talrovo.sdk.internal.models.ticket.LocalTicketsMetadata;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import javax.annotation.Nonnull;

import org.json.JSONException;

public class GetTicketsMetadataJob {

    @Nonnull
    private final PlatformEncryptedFileStorage platformEncryptedFileStorage;
    @Nonnull
    private final JsonConverter jsonConverter;

    public GetTicketsMetadataJob(
            @Nonnull final PlatformEncryptedFileStorage platformEncryptedFileStorage,
            @Nonnull final JsonConverter jsonConverter
    ) {
        this.platformEncryptedFileStorage = platformEncryptedFileStorage;
        this.jsonConverter = jsonConverter;
    }

    @Nonnull
    public JobResult<LocalTicketsMetadata> execute() {
        final Result<byte[]> fileContentsResult = platformEncryptedFileStorage.getFileContents(
            Folder.getTicketsFolderName(),
            "LocalTicketsMetadata.json"
        );
        JobResult<LocalTicketsMetadata> result;

        if (fileContentsResult.hasFailed()) {
            result = notifyError(fileContentsResult.getFailure());
        } else {
            // Null contents are treated as "no metadata stored yet" and give a successful empty
            // result, unlike ReadTicketJob, which reports a missing file as not found.
            if (fileContentsResult.getSuccess() == null) {
                result = new JobResult<>(getEmptyLocalTicketsMetadata(), null);
            } else {
                final String metadataJson = new String(fileContentsResult.getSuccess(),
                        StandardCharsets.UTF_8);
                try {
                    final LocalTicketsMetadata metadata = jsonConverter.convert(
                            metadataJson,
                            LocalTicketsMetadata.class
                    );

                    result = new JobResult<>(metadata, null);
                } catch (JSONException e) {
                    final Error error = new JsonError(e.getMessage());
                    result = notifyError(error);
                }
            }
        }

        return result;
    }

    @Nonnull
    private LocalTicketsMetadata getEmptyLocalTicketsMetadata() {
        // An empty list and a count of 0, the same values a caller would expect before any ticket
        // has been stored.
        return new LocalTicketsMetadata(Collections.emptyList(), 0);
    }

    @Nonnull
    private JobResult<LocalTicketsMetadata> notifyError(final Error error) {
        // Storage failures and parse failures share this one code; only the cause tells them
        // apart.
        final Error logError = new TicketAccessError(
                TicketAccessError.CODE_FAILED_READING_METADATA,
                "Failed reading metadata",
                error
        );

        final JobResult<LocalTicketsMetadata> result = new JobResult<>(null, logError);

        return result;
    }
}
