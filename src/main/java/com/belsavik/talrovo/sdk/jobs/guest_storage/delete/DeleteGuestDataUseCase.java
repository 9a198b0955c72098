/*
 * Deletes one named file from the guest folder of the encrypted file storage and reports the
 * outcome as a JobResult with no value. The constructor is package-private, so code outside this
 * package gets instances from Factory, which holds the storage and asks only for the filename.
 * Each instance targets one fixed file; execute can be called again and repeats the same delete.
 */
package com.belsavik.talrovo.sdk.jobs.guest_storage.delete;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.storage.StorageError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import javax.annotation.Nonnull;

public class DeleteGuestDataUseCase implements UseCase<Void> {

    @Nonnull
    private final PlatformEncryptedFileStorage encryptedFileStorage;
    @Nonnull
    private final String filename;

    DeleteGuestDataUseCase(
            @Nonnull final PlatformEncryptedFileStorage encryptedFileStorage,
            @Nonnull final String filename
    ) {
        this.encryptedFileStorage = encryptedFileStorage;
        this.filename = filename;
    }

    @Override
    @Nonnull
    public JobResult<Void> execute() {
        // The guest folder name is looked up on every execute instead of being stored.
        final Result<Void> deleteResult = encryptedFileStorage.deleteFile(
                Folder.getGuestFolderName(),
                filename
        );

        // A storage failure becomes a StorageError with the delete-failed code, and the storage
        // error is kept as its cause.
        if (deleteResult.hasFailed()) {
            return notifyError(
                    StorageError.CODE_DELETE_DATA_FAILED,
                    "Deleting data from local file storage failed",
                    deleteResult.getFailure()
            );
        }

        // Success carries neither a value nor an error.
        return new JobResult<>(null, null);
    }

    /**
     * Shared by the failure path to wrap any storage error with a code and a readable message.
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

    /**
     * Holds the storage once so that each create call needs only a filename.
     */
    public static class Factory {

        @Nonnull
        private final PlatformEncryptedFileStorage encryptedFileStorage;

        public Factory(@Nonnull final PlatformEncryptedFileStorage encryptedFileStorage) {
            this.encryptedFileStorage = encryptedFileStorage;
        }

        @Nonnull
        public DeleteGuestDataUseCase create(@Nonnull final String filename) {
            return new DeleteGuestDataUseCase(encryptedFileStorage, filename);
        }
    }
}
