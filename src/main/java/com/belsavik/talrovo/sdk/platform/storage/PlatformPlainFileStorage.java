package com.belsavik.talrovo.sdk.platform.storage;

import javax.annotation.Nonnull;

/**
 * This interface allows SDK users to implement file storage for their platform.
 * File storage directory should be private to the app.
 * It is important that the storage solution is as secure as possible and at least meets the following criteria:
 * - Is not accessible by another app
 */
public interface PlatformPlainFileStorage {

    /**
     * Saves file contents at specific path after ensuring directory exists.
     */
    Result<Void> saveFileContents(@Nonnull String path, @Nonnull byte[] contents);

    /**
     * @return File contents of path.
     */
    @Nonnull
    Result<byte[]> getFileContents(@Nonnull String path);

    /**
     * Delete file at specific path.
     */
    @Nonnull
    Result<Void> deleteFile(@Nonnull String path);

    /**
     * @return True if path exists.
     */
    @Nonnull
    Result<Boolean> containsFile(@Nonnull String path);
}
