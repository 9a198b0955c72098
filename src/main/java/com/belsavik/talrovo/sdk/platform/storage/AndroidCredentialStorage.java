/*
 * Stores string credentials by key, each value kept as its UTF-8 bytes in one file of the
 * encrypted file storage's credentials folder, with the key as the file name. Each method first
 * refuses an empty key with its own StorageError code, then delegates to
 * PlatformEncryptedFileStorage.
 */
package com.belsavik.talrovo.sdk.platform.storage;

import com.belsavik.talrovo.sdk.error.storage.StorageError;
import com.belsavik.talrovo.sdk.helpers.StringUtils;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;

/**
 * Credential storage kept in the encrypted file storage: one encrypted file per key, in the credentials folder.
 */
public class AndroidCredentialStorage implements PlatformCredentialStorage {

    @Nonnull
    private final PlatformEncryptedFileStorage encryptedFileStorage;

    public AndroidCredentialStorage(@Nonnull PlatformEncryptedFileStorage encryptedFileStorage) {
        this.encryptedFileStorage = encryptedFileStorage;
    }

    /**
     * @return the value saved for the key, or null (and no failure) if none was saved.
     */
    @Nonnull
    @Override
    public Result<String> getValueForKey(@Nonnull String key) {
        // An empty key is refused before any file access, so a file with an empty name is never
        // looked up from here.
        if (StringUtils.isEmpty(key)) {
            return new Result<>(null, new StorageError(StorageError.CODE_EMPTY_KEY_GET, "Cannot get value for empty key"));
        }
        final Result<byte[]> fileContentsResult =
                encryptedFileStorage.getFileContents(Folder.getCredentialsFolderName(), key);
        // A read failure is wrapped in a credential-specific error that keeps the storage failure
        // as its cause, so callers see CODE_CREDENTIAL_READ_FILE_FAILED rather than the file
        // storage's own code.
        if (fileContentsResult.hasFailed()) {
            return new Result<>(null, new StorageError(
                    StorageError.CODE_CREDENTIAL_READ_FILE_FAILED,
                    StorageError.DESCRIPTION_READ_FILE_FAILED,
                    fileContentsResult.getFailure()));
        }
        final byte[] fileContents = fileContentsResult.getSuccess();
        // A missing file comes back as null contents, which maps to a null value; otherwise the
        // bytes are decoded as UTF-8, the same charset saveValueForKey encodes with.
        return new Result<>(fileContents != null ? new String(fileContents, StandardCharsets.UTF_8) : null, null);
    }

    @Nonnull
    @Override
    public Result<Void> saveValueForKey(@Nonnull String key, @Nonnull String value) {
        if (StringUtils.isEmpty(key)) {
            return new Result<>(null, new StorageError(StorageError.CODE_EMPTY_KEY_SAVE, StorageError.DESCRIPTION_EMPTY_KEY));
        }
        // Unlike a read, the save result is passed back unchanged, so its failure carries the
        // encrypted storage's own error code.
        return encryptedFileStorage.saveFileContents(
                Folder.getCredentialsFolderName(), key, value.getBytes(StandardCharsets.UTF_8));
    }

    @Nonnull
    @Override
    public Result<Void> deleteKey(@Nonnull String key) {
        if (StringUtils.isEmpty(key)) {
            return new Result<>(null, new StorageError(StorageError.CODE_EMPTY_KEY_DELETE, "Cannot delete value for empty key"));
        }
        return encryptedFileStorage.deleteFile(Folder.getCredentialsFolderName(), key);
    }
}
