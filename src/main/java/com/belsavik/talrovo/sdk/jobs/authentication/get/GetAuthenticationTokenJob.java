/*
 * Loads the authentication token from encrypted file storage and turns it into an
 * AuthenticationToken. The file bytes are decoded as UTF-8 text and handed to the JSON converter.
 * Empty (null) file content gives a successful result with no token. Both read failures and JSON
 * parse errors are wrapped as an AuthenticationTokenAccessError with the read-failed code.
 */
package com.belsavik.talrovo.sdk.jobs.authentication.get;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.authentication.AuthenticationTokenAccessError;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;

import org.json.JSONException;

public class GetAuthenticationTokenJob {

    /**
     * This is the same literal file name that DeleteAuthenticationTokenJob removes, so both jobs
     * act on one file.
     */
    public static final String AUTHENTICATION_TOKEN_FILE_NAME = "AuthenticationToken.txt";

    @Nonnull
    final private PlatformEncryptedFileStorage platformEncryptedFileStorage;

    @Nonnull
    final private JsonConverter jsonConverter;

    public GetAuthenticationTokenJob(
            @Nonnull final PlatformEncryptedFileStorage platformEncryptedFileStorage,
            @Nonnull final JsonConverter jsonConverter
    ) {
        this.platformEncryptedFileStorage = platformEncryptedFileStorage;
        this.jsonConverter = jsonConverter;
    }

    @Nonnull
    public JobResult<AuthenticationToken> getToken() {
        final Result<byte[]> getFileResult = platformEncryptedFileStorage.getFileContents(
                Folder.getAuthenticationFolderName(), AUTHENTICATION_TOKEN_FILE_NAME);
        if (getFileResult.hasFailed()) {
            return notifyError(getFileResult.getFailure());
        }

        final byte[] authenticationTokenInBytes = getFileResult.getSuccess();
        // Null content means no token is stored; it yields a successful result with a null value
        // rather than a failure.
        if (authenticationTokenInBytes == null) {
            return new JobResult<>(null, null);
        }
        // The bytes are decoded as UTF-8 before parsing, so the stored JSON is expected to be in
        // that charset.
        final String authenticationTokenInString = new String(
                authenticationTokenInBytes, StandardCharsets.UTF_8);

        try {
            final AuthenticationToken authenticationToken =
                    jsonConverter.convert(authenticationTokenInString, AuthenticationToken.class);

            return new JobResult<>(authenticationToken, null);
        }
        catch (JSONException e) {
            // A parse failure is reported through the same read-failed error as a storage failure,
            // with the JSON message kept in a JsonError cause.
            return notifyError(new JsonError(e.getMessage()));
        }
    }

    @Nonnull
    private JobResult<AuthenticationToken> notifyError(@Nonnull final Error error) {
        final AuthenticationTokenAccessError accessError =
                new AuthenticationTokenAccessError(
                        AuthenticationTokenAccessError.CODE_READ_FAILED, "Read failed", error);
        return new JobResult<>(null, accessError);
    }

}
