/*
 * Deletes the encrypted authentication token file from the authentication folder and reports the
 * outcome as a JobResult with no value. A storage failure is wrapped in a StorageError with the
 * token-deletion code, keeping the original failure as its cause.
 */
package com.belsavik.talrovo.sdk.jobs.authentication.delete;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.storage.StorageError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import javax.annotation.Nonnull;

public class DeleteAuthenticationTokenJob {

    private final PlatformEncryptedFileStorage encryptedFileStorage;

    public DeleteAuthenticationTokenJob(final PlatformEncryptedFileStorage encryptedFileStorage) {
        this.encryptedFileStorage = encryptedFileStorage;
    }

    @Nonnull
    public JobResult<Void> deleteToken() {
        final Result<Void> deleteAuthTokenResult;
        // This literal file name is the same one that GetAuthenticationTokenJob reads, so both
        // jobs act on the same file.
        deleteAuthTokenResult = encryptedFileStorage
                .deleteFile(Folder.getAuthenticationFolderName(), "AuthenticationToken.txt");

        if (deleteAuthTokenResult.hasFailed()) {
            return notifyError(
                    StorageError.CODE_DELETE_AUTH_TOKEN_FAILED,
                    "Failed deleting the authentication token",
                    deleteAuthTokenResult.getFailure()
            );
        }

        // A result with neither a value nor an error signals that the deletion succeeded.
        return new JobResult<>(null, null);
    }

    @Nonnull
    private JobResult<Void> notifyError(
            final Integer errorCode,
            final String errorMessage,
            final Error failure
    ) {
        final StorageError storageError = new StorageError(errorCode, errorMessage, failure);
        return new JobResult<>(null, storageError);
    }
}
