/*
 * Writes a byte array to one named file in the guest folder of the encrypted file storage and
 * reports the outcome as a JobResult with no value. Instances are built through Factory, which
 * holds the storage; the file name and bytes are fixed when the instance is created and written
 * when execute runs.
 */
package com.belsavik.talrovo.sdk.jobs.guest_storage.save;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.storage.StorageError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import javax.annotation.Nonnull;

public class SaveGuestDataUseCase implements UseCase<Void> {

    @Nonnull
    private final PlatformEncryptedFileStorage encryptedFileStorage;
    @Nonnull
    private final String filename;
    /**
     * Only the reference is stored, so changes the caller makes to the array before execute runs
     * are what gets written.
     */
    @Nonnull
    private final byte[] data;

    SaveGuestDataUseCase(
            @Nonnull final PlatformEncryptedFileStorage encryptedFileStorage,
            @Nonnull final String filename,
            @Nonnull final byte[] data
    ) {
        this.encryptedFileStorage = encryptedFileStorage;
        this.filename = filename;
        this.data = data;
    }

    @Override
    @Nonnull
    public JobResult<Void> execute() {
        // The guest folder name is looked up on every execute, and the filename and data are
        // passed to the storage unchanged.
        final Result<Void> saveResult = encryptedFileStorage.saveFileContents(
                Folder.getGuestFolderName(),
                filename,
                data
        );

        // A storage failure becomes a StorageError with the save-failed code, and the storage
        // error is kept as its cause.
        if (saveResult.hasFailed()) {
            return notifyError(
                    StorageError.CODE_SAVE_DATA_FAILED,
                    "Saving data to local file storage failed",
                    saveResult.getFailure()
            );
        }

        // Success carries neither a value nor an error.
        return new JobResult<>(null, null);
    }

    /**
     * Wraps a storage error with the given code and message as the sole failure of the result.
     */
    @Nonnull
    private JobResult<Void> notifyError(
            @Nonnull final Integer code,
            @Nonnull final String message,
            @Nonnull final Error cause
    ) {
        return new JobResult<>(
                null,
                new StorageError(
                        code,
                        message,
                        cause
                )
        );
    }

    public static class Factory {

        @Nonnull
        private final PlatformEncryptedFileStorage encryptedFileStorage;

        public Factory(@Nonnull final PlatformEncryptedFileStorage encryptedFileStorage) {
            this.encryptedFileStorage = encryptedFileStorage;
        }

        /**
         * The key given here is used as the file name inside the guest folder.
         */
        @Nonnull
        public SaveGuestDataUseCase create(
                @Nonnull final String key,
                @Nonnull final byte[] rawData
        ) {
            return new SaveGuestDataUseCase(encryptedFileStorage, key, rawData);
        }
    }
}
