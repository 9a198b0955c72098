/*
 * Serialises an authentication token to JSON and writes it, as UTF-8 bytes, into the encrypted
 * file storage under the folder and file name that GetAuthenticationTokenJob reads. A JSON
 * conversion failure and a storage failure both end as the same AuthenticationTokenAccessError
 * with the write-failed code, with the underlying error kept inside it. A success carries no
 * value.
 */
package com.belsavik.talrovo.sdk.jobs.authentication.save;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.authentication.AuthenticationTokenAccessError;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetAuthenticationTokenJob;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * Saves the broker session's authentication token, as JSON in the encrypted storage, where
 * {@link GetAuthenticationTokenJob} reads it.
 */
public class SaveAuthenticationTokenJob {

    @Nonnull
    private final PlatformEncryptedFileStorage platformEncryptedFileStorage;
    @Nonnull
    private final JsonConverter jsonConverter;

    public SaveAuthenticationTokenJob(
            @Nonnull final PlatformEncryptedFileStorage platformEncryptedFileStorage,
            @Nonnull final JsonConverter jsonConverter) {
        this.platformEncryptedFileStorage = platformEncryptedFileStorage;
        this.jsonConverter = jsonConverter;
    }

    @Nonnull
    public JobResult<Void> saveToken(@Nonnull final AuthenticationToken authenticationToken) {
        final String authenticationTokenJson;
        try {
            // A JSONException here ends the job before the storage is touched.
            authenticationTokenJson = jsonConverter.convert(authenticationToken);
        } catch (final JSONException e) {
            return notifyError(new JsonError(e.getMessage()));
        }

        // The file name comes from GetAuthenticationTokenJob, so the writer and the reader point
        // at the same file; renaming one side alone would leave the saved token unreadable by the
        // other.
        final Result<Void> saveFileResult = platformEncryptedFileStorage.saveFileContents(
                Folder.getAuthenticationFolderName(),
                GetAuthenticationTokenJob.AUTHENTICATION_TOKEN_FILE_NAME,
                authenticationTokenJson.getBytes(StandardCharsets.UTF_8));
        if (saveFileResult.hasFailed()) {
            return notifyError(saveFileResult.getFailure());
        }

        return new JobResult<>(null, null);
    }

    @Nonnull
    private JobResult<Void> notifyError(@Nonnull final Error error) {
        // Callers see one code for every write failure; the JsonError or the storage error travels
        // along as the cause.
        final AuthenticationTokenAccessError accessError = new AuthenticationTokenAccessError(
                AuthenticationTokenAccessError.CODE_WRITE_FAILED,
                AuthenticationTokenAccessError.DESCRIPTION_WRITE_FAILED,
                error);
        return new JobResult<>(null, accessError);
    }
}
