/*
 * Reads the stored user account from the encrypted file account.txt in the account folder and
 * converts its JSON into a UserAccount. Storage read failures and JSON errors both become a
 * UserAccountAccessError with the read-failed code. Null contents give a success holding a null
 * account. DeleteUserAccountJob deletes this same file.
 */
package com.belsavik.talrovo.sdk.jobs.account.get;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.account.UserAccountAccessError;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;

import org.json.JSONException;

public class GetUserAccountJob {

    private final PlatformEncryptedFileStorage platformEncryptedFileStorage;
    private final JsonConverter jsonConverter;

    public GetUserAccountJob(
            PlatformEncryptedFileStorage platformEncryptedFileStorage,
            JsonConverter jsonConverter
    ) {
        this.platformEncryptedFileStorage = platformEncryptedFileStorage;
        this.jsonConverter = jsonConverter;
    }

    @Nonnull
    public JobResult<UserAccount> execute() {
        // These are the folder and file name that DeleteUserAccountJob removes.
        final Result<byte[]> fileContentsResult = platformEncryptedFileStorage.getFileContents(
                Folder.getAccountFolderName(),
                "account.txt"
        );
        if (fileContentsResult.hasFailed()) {
            return notifyError(fileContentsResult.getFailure());
        }

        // Null contents are treated as no saved account rather than an error, so callers must
        // handle a null success value.
        if (fileContentsResult.getSuccess() == null) {
            return new JobResult<>(null, null);
        }

        // The stored bytes are decoded as UTF-8 before conversion.
        final String userJson = new String(fileContentsResult.getSuccess(), StandardCharsets.UTF_8);
        final UserAccount userAccount;

        try {
            // A JSONException from the converter is wrapped in a JsonError and reported as a read
            // failure.
            userAccount = jsonConverter.convert(userJson, UserAccount.class);
        } catch (JSONException e) {
            return notifyError(new JsonError(e.getMessage()));
        }

        return new JobResult<>(userAccount, null);
    }

    @Nonnull
    private JobResult<UserAccount> notifyError(Error failure) {
        final UserAccountAccessError error = new UserAccountAccessError(
                UserAccountAccessError.CODE_READ_FAILED,
                "Read failed", failure
        );

        return new JobResult<>(null, error);
    }
}
