/*
 * Reads the contents of one named file from the guest folder of the encrypted file storage. There
 * are three outcomes: a storage failure, a missing file reported as no data for the key, or the
 * bytes as the success value. Instances are built through Factory, which holds the storage and
 * asks only for the filename.
 */
package com.belsavik.talrovo.sdk.jobs.guest_storage.get;

import com.belsavik.talrovo.sdk.error.storage.StorageError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import javax.annotation.Nonnull;

public class GetGuestDataUseCase implements UseCase<byte[]> {

    @Nonnull
    private final PlatformEncryptedFileStorage encryptedFileStorage;
    @Nonnull
    private final String filename;

    GetGuestDataUseCase(
            @Nonnull final PlatformEncryptedFileStorage encryptedFileStorage,
            @Nonnull final String filename
    ) {
        this.encryptedFileStorage = encryptedFileStorage;
        this.filename = filename;
    }

    @Override
    @Nonnull
    public JobResult<byte[]> execute() {
        final Result<byte[]> getResult = encryptedFileStorage.getFileContents(
                Folder.getGuestFolderName(),
                filename
        );

        // A storage failure is reported with the get-data-failed code and the storage error as its
        // cause, without a separate message.
        if (getResult.hasFailed()) {
            return new JobResult<>(
                    null,
                    new StorageError(
                            StorageError.CODE_GET_DATA_FAILED,
                            getResult.getFailure()
                    )
            );
        }

        // A successful read that returns null is treated as a missing key, so a success result
        // here never carries null; an empty array is not null and is returned as success.
        if (getResult.getSuccess() == null) {
            return new JobResult<>(
                    null,
                    new StorageError(
                            StorageError.CODE_NO_DATA_FOR_KEY,
                            "No data found for the given key"
                    )
            );
        }

        return new JobResult<>(getResult.getSuccess(), null);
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
        public GetGuestDataUseCase create(@Nonnull final String filename) {
            return new GetGuestDataUseCase(encryptedFileStorage, filename);
        }
    }
}
