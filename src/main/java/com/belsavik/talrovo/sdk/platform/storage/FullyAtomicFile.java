package com.belsavik.talrovo.sdk.platform.storage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A file whose contents are replaced all at once: a write goes to a temporary file next to it, which is synced to
 * the disk and then renamed over the file. Readers see either the old or the new contents, and a write that fails
 * leaves the old contents in place.
 */
public class FullyAtomicFile {

    private static final String TEMPORARY_FILE_PREFIX = ".";
    private static final String TEMPORARY_FILE_SUFFIX = ".tmp";
    private static final int BUFFER_SIZE = 4 * 1024;

    @Nonnull
    private final File file;

    FullyAtomicFile(@Nonnull File file) {
        this.file = file;
    }

    @Nullable
    public File getParentFile() {
        return file.getParentFile();
    }

    /**
     * Replaces the contents of the file with the given bytes. The parent folder must exist.
     *
     * @throws IOException if the contents could not be written; the file then keeps its old contents.
     */
    public void writeFully(@Nonnull byte[] contents) throws IOException {
        // The temporary file sits in the same folder, so the rename below stays within one folder.
        // For "ticket" it is named like ".ticket.<random>.tmp", which listFiles hides.
        // createTempFile needs a prefix of at least three characters, so the file name must not be
        // empty.
        final File temporaryFile = File.createTempFile(
                TEMPORARY_FILE_PREFIX + file.getName() + ".", TEMPORARY_FILE_SUFFIX, file.getAbsoluteFile().getParentFile());
        try {
            try (FileOutputStream outputStream = new FileOutputStream(temporaryFile)) {
                outputStream.write(contents);
                outputStream.flush();
                // Synced before the rename, so the name never points at bytes that have not
                // reached the disk.
                outputStream.getFD().sync();
            }
            if (!temporaryFile.renameTo(file)) {
                throw new IOException(String.format("Failed replacing %s", file.getPath()));
            }
        } catch (IOException | RuntimeException e) {
            // Removes the half-written temporary file; the target keeps its old contents.
            temporaryFile.delete();
            throw e;
        }
    }

    /**
     * @return the whole contents of the file.
     * @throws IOException if the file does not exist or cannot be read.
     */
    @Nonnull
    public byte[] readFully() throws IOException {
        try (InputStream inputStream = new FileInputStream(file)) {
            final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            final byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            // Reads in 4 KiB chunks until end of file; the whole file is held in memory.
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            return outputStream.toByteArray();
        }
    }

    /**
     * Deletes the file.
     *
     * @return true if the file does not exist any more (it was deleted or there was none), false if it could not be
     * deleted.
     */
    public boolean delete() throws IOException {
        // A missing file counts as deleted, so deleting twice returns true.
        return file.delete() || !file.exists();
    }

    public boolean exists() {
        return file.exists();
    }

    /**
     * Lists the folder this file stands for, leaving out the temporary files of writes in progress.
     *
     * @return the names of the files in the folder.
     * @throws IOException if this is not a folder or it cannot be read.
     */
    @Nonnull
    public List<String> listFiles() throws IOException {
        final String[] names = file.list();
        // list gives null when this is not a folder or cannot be read.
        if (names == null) {
            throw new IOException(String.format("Failed listing %s", file.getPath()));
        }
        final List<String> fileNames = new ArrayList<>();
        for (String name : names) {
            if (!isTemporaryFileName(name)) {
                fileNames.add(name);
            }
        }
        return fileNames;
    }

    private static boolean isTemporaryFileName(@Nonnull String name) {
        // A stored file whose name starts with "." and ends with ".tmp" is hidden as well.
        return name.startsWith(TEMPORARY_FILE_PREFIX) && name.endsWith(TEMPORARY_FILE_SUFFIX);
    }

    /**
     * Creates {@link FullyAtomicFile}s.
     */
    public static class Factory {

        @Nonnull
        public FullyAtomicFile create(@Nonnull File file) {
            return new FullyAtomicFile(file);
        }
    }
}
