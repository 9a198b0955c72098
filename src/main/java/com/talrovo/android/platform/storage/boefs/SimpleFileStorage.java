package com.talrovo.android.platform.storage.boefs;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talrovo.android.utils.FileUtils;
import com.talrovo.android.utils.StreamUtils;
import com.talrovo.platform.reporting.ICrashReportingService;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Stores raw bytes in files under per-folder directories from FileUtils, resolved against the
 * application context.
 */
public class SimpleFileStorage implements BytesFileStorage {
    private static final String TAG = "SimpleFileStorage";

    private final Context applicationContext;

    private final ICrashReportingService crashReportingService;

    private final FileUtils fileUtils;

    SimpleFileStorage(
            @NonNull Context applicationContext, @NonNull ICrashReportingService crashReportingService,
            @NonNull FileUtils fileUtils) {
        this.applicationContext = applicationContext;
        this.crashReportingService = crashReportingService;
        this.fileUtils = fileUtils;
    }

    /**
     * Save contents to file
     *
     * @param folderName In which folder this file should be saved
     * @param fileName   Filename
     * @param contents   Contents to be stored in the file
     * @return true if the file was successfully saved, false otherwise
     */
    @Override
    public boolean saveFileContents(@NonNull String folderName, @NonNull String fileName, @NonNull byte[] contents) {
        if (TextUtils.isEmpty(folderName)) {
            return false;
        }

        if (TextUtils.isEmpty(fileName)) {
            return false;
        }

        OutputStream outputStream = null;
        try {
            final File file = getFile(folderName, fileName);

            // Opening the stream truncates an existing file, so a failed write can leave it
            // shorter or empty.
            outputStream = new BufferedOutputStream(new FileOutputStream(file));

            outputStream.write(contents);
            // Closed here inside the try so that a failure flushing the buffered bytes is caught
            // and returns false. The close in finally covers the paths where write threw.
            outputStream.close();

            return true;
        } catch (IOException ex) {
            crashReportingService.reportTrappedException(TAG + ": Failed saving file contents", ex);

            return false;
        } finally {
            StreamUtils.close(outputStream);
        }
    }

    /**
     * Returns a file's contents
     *
     * @param folderName In which folder this file resides
     * @param fileName   Filename
     * @return the file's contents on success (null value if the file doesn't exist), or an error message on failure
     */
    @NonNull
    @Override
    public GetValueResult<byte[]> getFileContents(@NonNull String folderName, @NonNull String fileName) {
        if (TextUtils.isEmpty(folderName)) {
            return new GetValueResult<byte[]>(null,
                    "Cannot get file contents for null or empty folder name.");
        }

        if (TextUtils.isEmpty(fileName)) {
            return new GetValueResult<byte[]>(null,
                    "Cannot get file contents for null or empty filename.");
        }

        InputStream inputStream = null;
        try {
            final File file = getFile(folderName, fileName);

            // A missing file is not an error: the value and the error are both null.
            if (!file.exists()) {
                return new GetValueResult<>(null, null);
            }

            inputStream = new BufferedInputStream(new FileInputStream(file));

            final byte[] contents = StreamUtils.read(inputStream);

            return new GetValueResult<>(contents, null);
        } catch (IOException ex) {
            crashReportingService.reportTrappedException(TAG + ": Failed getting file contents", ex);

            return new GetValueResult<>(null, "Failed getting file contents");
        } finally {
            StreamUtils.close(inputStream);
        }
    }

    /**
     * Deletes a file
     *
     * @param folderName In which folder this file resides
     * @param fileName   The file to be deleted
     * @return true on success, false otherwise
     */
    @Override
    public boolean deleteFile(@NonNull String folderName, @NonNull String fileName) {
        if (TextUtils.isEmpty(folderName)) {
            return false;
        }

        if (TextUtils.isEmpty(fileName)) {
            return false;
        }

        final File file = getFile(folderName, fileName);
        return fileUtils.deleteFile(file);
    }

    /**
     * Delete all files in a folder
     *
     * @param folderName The files' folder
     * @return true on success, false otherwise
     */
    @Override
    public boolean deleteFiles(@NonNull String folderName) {
        if (TextUtils.isEmpty(folderName)) {
            return false;
        }

        // Listing only fails on an empty folder name, which is already rejected above, but the
        // null check still guards against a null list.
        final GetValueResult<List<String>> listOfFilesGetResult = listFiles(folderName);
        List<String> fileNames = listOfFilesGetResult.getValue();

        if (listOfFilesGetResult.hasFailed() || fileNames == null) {
            return false;
        }

        boolean hasSucceeded = true;
        for (String fileName : fileNames) {
            final File file = getFile(folderName, fileName);

            // Subdirectories are removed whole. Plain files go through deleteFile, which repeats
            // the empty-name checks.
            if (file.isDirectory()) {
                // The delete call comes first so it runs for every entry. With the operands
                // swapped, one failure would skip the rest through short-circuiting.
                hasSucceeded = fileUtils.deleteDirectory(file) && hasSucceeded;
            } else {
                hasSucceeded = deleteFile(folderName, fileName) && hasSucceeded;
            }
        }

        // True only when every entry was deleted. An empty folder gives true.
        return hasSucceeded;
    }

    /**
     * Lists all the files in a folder
     *
     * @param folderName The folder
     * @return list of files if success, or a not null error message
     */
    @NonNull
    @Override
    public GetValueResult<List<String>> listFiles(@NonNull String folderName) {
        if (TextUtils.isEmpty(folderName)) {
            return new GetValueResult<List<String>>(null,
                    "Cannot list files for null or empty folder name.");
        }

        // Never reports failure for a non-empty name. Whatever FileUtils returns is passed on as
        // the value.
        final File directory = fileUtils.getDirectory(applicationContext, folderName);
        List<String> contents = fileUtils.listFiles(directory);
        return new GetValueResult<>(contents, null);

    }

    /**
     * Builds the path only. The file need not exist.
     */
    @NonNull
    private File getFile(final String folderName, final String fileName) {
        final File directory = fileUtils.getDirectory(applicationContext, folderName);
        return new File(directory, fileName);
    }

}
