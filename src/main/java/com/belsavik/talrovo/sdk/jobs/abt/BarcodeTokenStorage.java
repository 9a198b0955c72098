/*
 * Stores one barcode token as UTF-8 JSON text in a single file of encrypted platform storage, and
 * reports every outcome through a JobResult instead of throwing. Both readers load the same file:
 * one maps the text to a BarcodeTokenInternal, the other returns it as a raw JSONObject. The
 * writer parses incoming JSON first, saves the exact text, and then publishes a
 * BarcodeTokenUpdatedEvent. Deletion publishes the same event carrying null. Every method uses the
 * same folder and file name, so a successful setBarcodeToken is what both readers return later,
 * and a missing or empty file reads as a result with neither value nor error.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.abt.AccountBasedTicketingError;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.internal.models.abt.BarcodeTokenInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.abt.BarcodeToken;
import com.belsavik.talrovo.sdk.platform.events.BarcodeTokenUpdatedEvent;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class BarcodeTokenStorage {

    /**
     * Source and sink for the token file; its failures are wrapped in AccountBasedTicketingError
     * rather than rethrown.
     */
    @Nonnull
    private final PlatformEncryptedFileStorage encryptedFileStorage;
    @Nonnull
    private final JsonConverter jsonConverter;
    @Nonnull
    private final PlatformEventsNotifier platformEventsNotifier;
    /**
     * Used only after a successful save, to turn the parsed internal token into the public model
     * carried by the update event.
     */
    @Nonnull
    private final BarcodeTokenFactory barcodeTokenFactory;

    public BarcodeTokenStorage(
            @Nonnull final PlatformEncryptedFileStorage encryptedFileStorage,
            @Nonnull final JsonConverter jsonConverter,
            @Nonnull final PlatformEventsNotifier platformEventsNotifier,
            @Nonnull final BarcodeTokenFactory barcodeTokenFactory
    ) {
        this.encryptedFileStorage = encryptedFileStorage;
        this.jsonConverter = jsonConverter;
        this.platformEventsNotifier = platformEventsNotifier;
        this.barcodeTokenFactory = barcodeTokenFactory;
    }

    /**
     * A read failure becomes CODE_UNABLE_TO_READ with the storage failure as cause. Null or
     * zero-length contents return (null, null), so callers must treat a null success as "no token
     * stored". GetAccountBarcodeGeneratorUseCase maps that case to CODE_NO_BARCODE_TOKEN. A
     * converter JSONException becomes a JsonError carrying the exception message.
     */
    @Nonnull
    public JobResult<BarcodeTokenInternal> getBarcodeToken() {
        final Result fileContents = encryptedFileStorage
                .getFileContents(
                        Folder.getAccountBasedTicketingFolderName(),
                        AccountBasedTicketingFileNames.getBarcodeTokenFileName()
                );

        if (fileContents.hasFailed()) {
            final AccountBasedTicketingError error = new AccountBasedTicketingError(
                    AccountBasedTicketingError.CODE_UNABLE_TO_READ,
                    fileContents.getFailure()
            );
            return new JobResult(
                    null,
                    error
            );
        } else if (fileContents.getSuccess() == null || ((byte[])fileContents.getSuccess()).length == 0) {
            return new JobResult(
                    null,
                    null
            );
        }
        final String fileContentsString = new String(
                (byte[])fileContents.getSuccess(),
                StandardCharsets.UTF_8
        );

        final BarcodeTokenInternal barcodeTokenInternal;

        try {
            barcodeTokenInternal = jsonConverter.convert(
                    fileContentsString,
                    BarcodeTokenInternal.class
            );
        } catch (JSONException exception) {
            final JsonError jsonError = new JsonError(exception.getMessage());

            return new JobResult(
                    null,
                    jsonError
            );
        }

        return new JobResult(
                barcodeTokenInternal,
                null
        );
    }

    /**
     * Same read path and the same empty-file and read-failure handling as getBarcodeToken. The
     * only difference is that the text is parsed into a generic JSONObject, which keeps every key
     * of the stored text whatever BarcodeTokenInternal maps.
     */
    @Nonnull
    public JobResult<JSONObject> getBarcodeTokenJson() {
        final Result fileContents = encryptedFileStorage
                .getFileContents(
                        Folder.getAccountBasedTicketingFolderName(),
                        AccountBasedTicketingFileNames.getBarcodeTokenFileName()
                );

        if (fileContents.hasFailed()) {
            final AccountBasedTicketingError error = new AccountBasedTicketingError(
                    AccountBasedTicketingError.CODE_UNABLE_TO_READ,
                    fileContents.getFailure()
            );
            return new JobResult(
                    null,
                    error
            );
        } else if (fileContents.getSuccess() == null || ((byte[])fileContents.getSuccess()).length == 0) {
            return new JobResult(
                    null,
                    null
            );
        }

        final String fileContentsString = new String(
                (byte[])fileContents.getSuccess(),
                StandardCharsets.UTF_8
        );

        final JSONObject barcodeTokenInternal;

        try {
            // The JSONObject constructor throws JSONException for text that is not a JSON object,
            // for example a stored JSON array, and that becomes a JsonError.
            barcodeTokenInternal = new JSONObject(fileContentsString);
        } catch (JSONException exception) {
            final JsonError jsonError = new JsonError(exception.getMessage());

            return new JobResult(
                    null,
                    jsonError
            );
        }

        return new JobResult(
                barcodeTokenInternal,
                null
        );
    }

    /**
     * Parsing comes first so that malformed text is rejected with a JsonError before anything is
     * written. The caller's original string is what gets saved, not a re-serialisation of the
     * parsed object.
     */
    @Nonnull
    public JobResult<Void> setBarcodeToken(@Nonnull final String json) {
        final BarcodeTokenInternal barcodeTokenInternal;
        try {
            barcodeTokenInternal = jsonConverter.convert(
                    json,
                    BarcodeTokenInternal.class
            );
        } catch (JSONException exception) {
            final JsonError jsonError = new JsonError(exception.getMessage());

            return new JobResult(
                    null,
                    jsonError
            );
        }

        final Result<Void> result =
                encryptedFileStorage
                        .saveFileContents(
                                Folder.getAccountBasedTicketingFolderName(),
                                AccountBasedTicketingFileNames.getBarcodeTokenFileName(),
                                json.getBytes(StandardCharsets.UTF_8)
                        );

        // A failed save returns CODE_UNABLE_TO_SAVE and skips the event, so listeners never hear
        // about a token that is not on disk.
        if (result.hasFailed()) {
            final AccountBasedTicketingError error = new AccountBasedTicketingError(
                    AccountBasedTicketingError.CODE_UNABLE_TO_SAVE,
                    result.getFailure()
            );

            return new JobResult(
                    null,
                    error
            );
        }

        // The event is built from the object parsed earlier, so it reflects exactly the text that
        // was just saved.
        final BarcodeToken barcodeToken = barcodeTokenFactory.create(barcodeTokenInternal);
        final BarcodeTokenUpdatedEvent event = new BarcodeTokenUpdatedEvent(barcodeToken);
        platformEventsNotifier.notify(event);

        return new JobResult(
                null,
                null
        );
    }

    /**
     * A failed delete returns CODE_UNABLE_TO_DELETE and sends no event.
     */
    @Nonnull
    public JobResult<Void> deleteBarcodeToken() {
        final Result<Void> result =
                encryptedFileStorage
                        .deleteFile(
                                Folder.getAccountBasedTicketingFolderName(),
                                AccountBasedTicketingFileNames.getBarcodeTokenFileName()
                        );

        if (result.hasFailed()) {
            final AccountBasedTicketingError error = new AccountBasedTicketingError(
                    AccountBasedTicketingError.CODE_UNABLE_TO_DELETE,
                    result.getFailure()
            );

            return new JobResult(
                    null,
                    error
            );
        }

        // A null token in the event tells listeners that the stored token has been removed.
        final BarcodeTokenUpdatedEvent event = new BarcodeTokenUpdatedEvent(null);
        platformEventsNotifier.notify(event);

        return new JobResult(
                null,
                null
        );
    }

}
