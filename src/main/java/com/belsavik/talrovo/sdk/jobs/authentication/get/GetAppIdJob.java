/*
 * Reads the app id from platform credential storage under the APP_ID key name and returns it in a
 * JobResult. A storage failure is converted into a StorageError with the get-app-id code, wrapping
 * the original failure as its cause.
 */
package com.belsavik.talrovo.sdk.jobs.authentication.get;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.storage.StorageError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.DeviceAccountFilenames;
import com.belsavik.talrovo.sdk.platform.storage.PlatformCredentialStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import javax.annotation.Nonnull;

public class GetAppIdJob {

    private final PlatformCredentialStorage credentialStorage;

    public GetAppIdJob(final PlatformCredentialStorage credentialStorage) {
        this.credentialStorage = credentialStorage;
    }

    @Nonnull
    public JobResult<String> execute() {
        final Result<String> stringResult = credentialStorage
                .getValueForKey(DeviceAccountFilenames.APP_ID.fileName);

        if (stringResult.hasFailed()) {
            return notifyError(
                    StorageError.CODE_GET_APP_ID_FAILED,
                    "Failed getting the App ID",
                    stringResult.getFailure()
            );
        }

        // The stored value is passed on unchanged, including a null value; GetDeviceAccountJob
        // treats a null app id as meaning no device account exists.
        return new JobResult<>(stringResult.getSuccess(), null);
    }

    @Nonnull
    private JobResult<String> notifyError(
            final Integer errorCode,
            final String errorMessage,
            final Error failure
    ) {
        final StorageError storageError = new StorageError(errorCode, errorMessage, failure);
        return new JobResult<>(null, storageError);
    }
}
