package com.belsavik.talrovo.sdk.platform.storage;

import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * This interface allows SDK users to implement encrypted file storage for their platform.
 * File storage directory should be private to the app.
 * It is important that the storage solution is as secure as possible and at least meets the following criteria:
 * - Is not accessible by another app
 * <p>
 * The file path is derived from the kind of folder so that the file storage implementation should be aware of folder names.
 */
public interface PlatformEncryptedFileStorage {

    /**
     * Saves file contents at specific path at folder.
     */
    @Nonnull
    Result<Void> saveFileContents(
            @Nonnull String folderName,
            @Nonnull String fileName,
            @Nonnull byte[] contents);

    /**
     * @return File contents of path.
     */
    @Nonnull
    Result<byte[]> getFileContents(
            @Nonnull String folderName,
            @Nonnull String fileName);

    /**
     * Delete file at path in folder.
     */
    @Nonnull
    Result<Void> deleteFile(@Nonnull String folderName, @Nonnull String fileName);

    /**
     * Delete files at folder.
     */
    @Nonnull
    Result<Void> deleteFiles(@Nonnull String folderName);

    /**
     * @param folderName to be listed
     * @return Returns filenames at specific folder
     */
    @Nonnull
    Result<List<String>> listFiles(@Nonnull String folderName);


    /**
     * @return Last modifed date of file at path in folder.
     */
    @Nonnull
    Result<Date> getLastModifiedDate(@Nonnull String folderName, @Nonnull String fileName);


    /**
     * @return True if file at path in folder exists.
     */
    @Nonnull
    Result<Boolean> containsFile(@Nonnull String folderName, @Nonnull String fileName);
}
