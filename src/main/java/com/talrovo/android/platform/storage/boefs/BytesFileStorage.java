package com.talrovo.android.platform.storage.boefs;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Storage of byte contents in files, by folder and file name.
 */
interface BytesFileStorage {

    /**
     * @return true if the file was saved.
     */
    boolean saveFileContents(@NonNull String folderName, @NonNull String fileName, @NonNull byte[] contents);

    /**
     * @return the file's contents (a null value if there is no such file), or an error message.
     */
    @NonNull
    GetValueResult<byte[]> getFileContents(@NonNull String folderName, @NonNull String fileName);

    /**
     * @return true if the file was deleted or did not exist.
     */
    boolean deleteFile(@NonNull String folderName, @NonNull String fileName);

    /**
     * @return true if every file in the folder was deleted.
     */
    boolean deleteFiles(@NonNull String folderName);

    /**
     * @return the names of the files in the folder, or an error message.
     */
    @NonNull
    GetValueResult<List<String>> listFiles(@NonNull String folderName);
}
