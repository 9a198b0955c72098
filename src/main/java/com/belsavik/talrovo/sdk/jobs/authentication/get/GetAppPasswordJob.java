/*
 * Reads the app password from platform credential storage under the APP_PASSWORD key name and
 * returns it as a Job<String> result. A storage failure becomes a StorageError with the
 * get-app-password code and the storage error as its cause. A successful read returns the stored
 * value unchanged.
 */
package com.belsavik.talrovo.sdk.jobs.authentication.get;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.storage.StorageError;
import com.belsavik.talrovo.sdk.jobs.Job;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.DeviceAccountFilenames;
import com.belsavik.talrovo.sdk.platform.storage.PlatformCredentialStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import javax.annotation.Nonnull;

/**
 * Gets the app password.
 */
public class GetAppPasswordJob implements Job<String> {

    private final PlatformCredentialStorage credentialStorage;

    public GetAppPasswordJob(final PlatformCredentialStorage credentialStorage) {
        this.credentialStorage = credentialStorage;
    }

    @Nonnull
    @Override
    public JobResult<String> execute() {
        // The password is read independently of the app id; GetDeviceAccountJob calls this job
        // after GetAppIdJob and pairs the two values.
        final Result<String> stringResult = credentialStorage
                .getValueForKey(DeviceAccountFilenames.APP_PASSWORD.fileName);

        if (stringResult.hasFailed()) {
            return notifyError(
                    StorageError.CODE_GET_APP_PASSWORD_FAILED,
                    "Failed getting the App Password",
                    stringResult.getFailure()
            );
        }

        return new JobResult<>(stringResult.getSuccess(), null);
    }

    @Nonnull
    private JobResult<String> notifyError(
            final Integer errorCode,
            final String errorMessage,
            final Error failure
    ) {
        // The value slot stays null, so the result reports failure through the error alone.
        final StorageError storageError = new StorageError(errorCode, errorMessage, failure);
        return new JobResult<>(null, storageError);
    }
}
