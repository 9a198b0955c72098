/*
 * Writes the device's app id and password into the credential storage, under the keys that
 * DeviceAccountFilenames defines, one after the other. The Factory holds the storage and makes one
 * job for each id and password pair. execute runs the two writes in order and stops at the first
 * one that fails. It turns that failure into a StorageError whose code says which write it was. A
 * success carries no value.
 */
package com.belsavik.talrovo.sdk.jobs.authentication.save;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.storage.StorageError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.DeviceAccountFilenames;
import com.belsavik.talrovo.sdk.platform.storage.PlatformCredentialStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import javax.annotation.Nonnull;

/**
 * Saves the app id and the password of the device.
 */
public class SaveAppIdAndPasswordJob {

    @Nonnull
    private final PlatformCredentialStorage credentialStorage;
    @Nonnull
    private final String appId;
    @Nonnull
    private final String password;

    /**
     * Private, so instances come only through Factory.create.
     */
    private SaveAppIdAndPasswordJob(
            @Nonnull final PlatformCredentialStorage credentialStorage,
            @Nonnull final String appId,
            @Nonnull final String password) {
        this.credentialStorage = credentialStorage;
        this.appId = appId;
        this.password = password;
    }

    @Nonnull
    public JobResult<Void> execute() {
        // The app id is written first; if this write fails, the password write is never attempted.
        final Result<Void> saveAppIdResult =
                credentialStorage.saveValueForKey(DeviceAccountFilenames.APP_ID.fileName, appId);
        if (saveAppIdResult.hasFailed()) {
            return notifyError(
                    StorageError.CODE_SAVE_APP_ID_FAILED,
                    "Failed saving the App ID",
                    saveAppIdResult.getFailure()
            );
        }

        // Reached only once the app id is stored; the distinct error code below tells a caller
        // that this second write was the one that failed.
        final Result<Void> saveAppPasswordResult =
                credentialStorage.saveValueForKey(DeviceAccountFilenames.APP_PASSWORD.fileName, password);
        if (saveAppPasswordResult.hasFailed()) {
            return notifyError(
                    StorageError.CODE_SAVE_APP_PASSWORD_FAILED,
                    "Failed saving the App Password",
                    saveAppPasswordResult.getFailure()
            );
        }

        // Both writes succeeded: no value and no failure.
        return new JobResult<>(null, null);
    }

    @Nonnull
    private JobResult<Void> notifyError(
            final Integer errorCode,
            final String errorMessage,
            final Error failure
    ) {
        // The storage failure is kept as the cause inside the StorageError, next to the code and
        // message the caller chose.
        final StorageError storageError = new StorageError(errorCode, errorMessage, failure);
        return new JobResult<>(null, storageError);
    }

    /**
     * Creates {@link SaveAppIdAndPasswordJob} instances.
     */
    public static class Factory {

        @Nonnull
        private final PlatformCredentialStorage credentialStorage;

        /**
         * One storage instance is shared by every job this factory creates.
         */
        public Factory(@Nonnull final PlatformCredentialStorage credentialStorage) {
            this.credentialStorage = credentialStorage;
        }

        @Nonnull
        public SaveAppIdAndPasswordJob create(@Nonnull final String appId, @Nonnull final String password) {
            return new SaveAppIdAndPasswordJob(credentialStorage, appId, password);
        }
    }
}
