/*
 * Removes the stored app id and app password from platform credential storage, one key after the
 * other. The app id is deleted first, and if that fails the password key is left untouched. A
 * failure is returned as a StorageError carrying a code specific to the failed step, with the
 * storage failure as its cause. A successful result carries no value.
 */
package com.belsavik.talrovo.sdk.jobs.authentication.delete;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.storage.StorageError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.DeviceAccountFilenames;
import com.belsavik.talrovo.sdk.platform.storage.PlatformCredentialStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import javax.annotation.Nonnull;

/**
 * Deletes the app id and the password.
 */
public class DeleteAppIdAndPasswordJob {

    private final PlatformCredentialStorage credentialStorage;

    public DeleteAppIdAndPasswordJob(final PlatformCredentialStorage credentialStorage) {
        this.credentialStorage = credentialStorage;
    }

    @Nonnull
    public JobResult<Void> execute() {
        final Result<Void> deleteAppIdResult;
        deleteAppIdResult = credentialStorage.deleteKey(DeviceAccountFilenames.APP_ID.fileName);
        if (deleteAppIdResult.hasFailed()) {
            return notifyError(
                    StorageError.CODE_DELETE_APP_ID_FAILED,
                    "Failed deleting the App ID",
                    deleteAppIdResult.getFailure()
            );
        }

        final Result<Void> deleteAppPasswordResult;
        // This is reached only when the app id deletion succeeded, so a failure here leaves the id
        // removed but the password still stored.
        deleteAppPasswordResult = credentialStorage
                .deleteKey(DeviceAccountFilenames.APP_PASSWORD.fileName);
        if (deleteAppPasswordResult.hasFailed()) {
            return notifyError(
                    StorageError.CODE_DELETE_APP_PASSWORD_FAILED,
                    "Failed deleting the App Password",
                    deleteAppPasswordResult.getFailure()
            );
        }

        return new JobResult<>(null, null);
    }

    @Nonnull
    private JobResult<Void> notifyError(
            final Integer errorCode,
            final String errorMessage,
            final Error failure
    ) {
        // Builds the failure result with a null value, keeping the underlying storage error
        // available as the cause.
        final StorageError storageError = new StorageError(errorCode, errorMessage, failure);
        return new JobResult<>(null, storageError);
    }
}
