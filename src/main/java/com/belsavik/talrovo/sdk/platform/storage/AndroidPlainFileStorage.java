package com.belsavik.talrovo.sdk.platform.storage;

import com.belsavik.talrovo.sdk.error.storage.StorageError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Plain (unencrypted) file storage at absolute paths, on {@link SimpleFileStorage}; its failures become
 * {@link StorageError}s.
 */
public class AndroidPlainFileStorage implements PlatformPlainFileStorage {

    @Nonnull
    private final SimpleFileStorage simpleFileStorage;
    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;

    public AndroidPlainFileStorage(
            @Nonnull SimpleFileStorage simpleFileStorage,
            @Nonnull ExceptionToErrorConverter exceptionToErrorConverter) {
        this.simpleFileStorage = simpleFileStorage;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
    }

    @Override
    public Result<Void> saveFileContents(@Nonnull String path, @Nonnull byte[] contents) {
        try {
            simpleFileStorage.saveFileContents(path, contents);
        } catch (FileStorageException e) {
            return failure(StorageError.CODE_FAILED_WRITING_TO_FILE, "Failed writing to file " + path, e);
        }
        return new Result<>(null, null);
    }

    /**
     * @return the contents of the file; reading a file that does not exist fails.
     */
    @Nonnull
    @Override
    public Result<byte[]> getFileContents(@Nonnull String path) {
        try {
            // Existence is checked first so a missing file gets
            // CODE_FAILED_READING_FILE_THAT_DOES_NOT_EXIST without a cause, unlike
            // AndroidEncryptedFileStorage, which returns null for a missing file; an exception
            // from either the check or the read becomes CODE_FAILED_READING_FROM_FILE.
            if (!simpleFileStorage.containsFile(path)) {
                return failure(StorageError.CODE_FAILED_READING_FILE_THAT_DOES_NOT_EXIST,
                        "Failed reading file that does not exist " + path, null);
            }
            return new Result<>(simpleFileStorage.getFileContents(path), null);
        } catch (FileStorageException e) {
            return failure(StorageError.CODE_FAILED_READING_FROM_FILE, "Failed reading from file " + path, e);
        }
    }

    /**
     * Deletes the file; deleting a file that does not exist succeeds.
     */
    @Nonnull
    @Override
    public Result<Void> deleteFile(@Nonnull String path) {
        try {
            simpleFileStorage.deleteFile(path);
        } catch (FileStorageException e) {
            return failure(StorageError.CODE_FAILED_DELETING_FILE, "Failed deleting file " + path, e);
        }
        return new Result<>(null, null);
    }

    @Nonnull
    @Override
    public Result<Boolean> containsFile(@Nonnull String path) {
        try {
            // The Boolean comes straight from SimpleFileStorage; false is a success, not a
            // failure.
            return new Result<>(simpleFileStorage.containsFile(path), null);
        } catch (FileStorageException e) {
            return failure(StorageError.CODE_FAILED_CONTAINS_FILE, "Failed checking whether file exists " + path, e);
        }
    }

    /**
     * Converts the cause only when there is one, so the missing-file failure carries no cause.
     */
    @Nonnull
    private <T> Result<T> failure(@Nonnull Integer code, @Nonnull String description, @Nullable Exception cause) {
        return new Result<>(null, new StorageError(
                code,
                description,
                cause != null ? exceptionToErrorConverter.convertExceptionToError(cause) : null));
    }
}
