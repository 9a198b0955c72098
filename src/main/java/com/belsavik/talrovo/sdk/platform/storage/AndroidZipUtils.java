/*
 * Unpacks in-memory zip data entry by entry: unzip checks that the destination is not a plain file
 * and creates it, extract streams each entry to disk, and unzip maps the exceptions to
 * StorageErrors. A SecurityException, whether from the path check in extract or from the file
 * system, gets its own code; an IOException gets CODE_UNZIP_FAILED with its message appended to
 * the description. Entries written before a failure stay on disk.
 */
package com.belsavik.talrovo.sdk.platform.storage;

import com.belsavik.talrovo.sdk.error.storage.StorageError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.annotation.Nonnull;

/**
 * Extracts zip data into a folder with {@link ZipInputStream}, creating the folder and replacing files of the same
 * name. An entry that would land outside the folder is refused.
 */
public class AndroidZipUtils implements PlatformZipUtils {

    /**
     * Each entry is copied in chunks of at most 8 * 1024 bytes, with one buffer reused for all
     * entries.
     */
    private static final int BUFFER_SIZE = 8 * 1024;

    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;

    public AndroidZipUtils(@Nonnull ExceptionToErrorConverter exceptionToErrorConverter) {
        this.exceptionToErrorConverter = exceptionToErrorConverter;
    }

    @Override
    public Result<Void> unzip(byte[] compressedData, String destinationPath) {
        final File destination = new File(destinationPath);
        try {
            // A path that exists as a file is refused before anything is written; an existing
            // folder is reused.
            if (destination.exists() && !destination.isDirectory()) {
                return new Result<>(null, new StorageError(
                        StorageError.CODE_UNZIP_PATH_NOT_A_FOLDER, StorageError.DESCRIPTION_UNZIP_PATH_NOT_A_FOLDER));
            }
            destination.mkdirs();
            extract(compressedData, destination);
        } catch (SecurityException e) {
            return new Result<>(null, new StorageError(
                    StorageError.CODE_UNZIP_SECURITY_EXCEPTION,
                    StorageError.DESCRIPTION_UNZIP_SECURITY_EXCEPTION,
                    exceptionToErrorConverter.convertExceptionToError(e)));
        } catch (IOException e) {
            return new Result<>(null, new StorageError(
                    StorageError.CODE_UNZIP_FAILED,
                    StorageError.DESCRIPTION_UNZIP_FAILED + e.getMessage(),
                    exceptionToErrorConverter.convertExceptionToError(e)));
        }
        return new Result<>(null, null);
    }

    private void extract(@Nonnull byte[] compressedData, @Nonnull File destination) throws IOException {
        // The separator is appended so that a sibling such as /a/destx does not pass as inside
        // /a/dest; both sides are canonical, so ".." and symbolic links are resolved before
        // comparing.
        final String destinationPrefix = destination.getCanonicalPath() + File.separator;
        final byte[] buffer = new byte[BUFFER_SIZE];
        try (ZipInputStream zipInputStream = new ZipInputStream(new ByteArrayInputStream(compressedData))) {
            ZipEntry entry;
            while ((entry = zipInputStream.getNextEntry()) != null) {
                final File file = new File(destination, entry.getName());
                // For example, with destination /a/dest, entry "../x" resolves to /a/x, which
                // lacks the prefix /a/dest/, so extraction stops with a SecurityException that
                // unzip reports.
                if (!file.getCanonicalPath().startsWith(destinationPrefix)) {
                    throw new SecurityException("Zip entry outside the destination folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    if (!file.isDirectory() && !file.mkdirs()) {
                        throw new IOException("Failed creating folder " + file.getPath());
                    }
                    continue;
                }
                final File parent = file.getParentFile();
                // Parent folders are created for files too, since an archive may list a file
                // without listing its folders first.
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("Failed creating folder " + parent.getPath());
                }
                // FileOutputStream truncates an existing file, which is how files of the same name
                // are replaced; read returns -1 at the end of the current entry, not of the
                // archive, so the loop copies exactly one entry.
                try (OutputStream outputStream = new FileOutputStream(file)) {
                    int read;
                    while ((read = zipInputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, read);
                    }
                }
            }
        }
    }
}
