/*
 * Plain path-based file storage where every public operation first blocks on the migration
 * executor before touching disk. Saves, reads, deletes and listings go through FullyAtomicFile
 * objects built by the factory, while the last-modified and existence checks use java.io.File
 * directly. IOException and SecurityException are rethrown as FileStorageException. deleteFiles
 * reuses listFiles and deleteFile, which each wait on the migration executor again.
 */
package com.belsavik.talrovo.sdk.platform.storage;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Plain file storage that waits for any pending migration to finish before each operation.
 */
public class SimpleFileStorage {
    private final FullyAtomicFile.Factory fullyAtomicFileFactory;
    private final FileStorageMigrationExecutor fileStorageMigrationExecutor;

    SimpleFileStorage(
            FullyAtomicFile.Factory fullyAtomicFileFactory,
            FileStorageMigrationExecutor fileStorageMigrationExecutor) {
        this.fullyAtomicFileFactory = fullyAtomicFileFactory;
        this.fileStorageMigrationExecutor = fileStorageMigrationExecutor;
    }

    public void saveFileContents(
            @Nonnull String path,
            @Nonnull byte[] contents) throws FileStorageException {
        fileStorageMigrationExecutor.waitForMigrationToFinish();
        FullyAtomicFile atomicFile = getAtomicFile(path);
        File parent = atomicFile.getParentFile();
        // The parent is null when the path has no directory part, such as "file.bin". The result
        // of mkdirs is ignored, so a directory that could not be created only shows up as a
        // failure from writeFully.
        if (parent != null) {
            parent.mkdirs();
        }
        try {
            atomicFile.writeFully(contents);
        } catch (IOException | SecurityException e) {
            throw new FileStorageException("Failed writing to file", e);
        }
    }

    @Nonnull
    public byte[] getFileContents(@Nonnull String path) throws FileStorageException {
        fileStorageMigrationExecutor.waitForMigrationToFinish();
        FullyAtomicFile atomicFile = getAtomicFile(path);
        try {
            return atomicFile.readFully();
        } catch (IOException | SecurityException e) {
            throw new FileStorageException("Failed reading file", e);
        }
    }

    public void deleteFile(@Nonnull String path) throws FileStorageException {
        fileStorageMigrationExecutor.waitForMigrationToFinish();
        FullyAtomicFile atomicFile = getAtomicFile(path);
        try {
            // A false return becomes a FileStorageException naming the path. It is thrown inside
            // the try but is not an IOException or SecurityException, so it passes through the
            // catch unchanged.
            if (!atomicFile.delete()) {
                throw new FileStorageException(String.format("Couldn't delete file %s.", path));
            }
        } catch (IOException | SecurityException e) {
            throw new FileStorageException("Failed deleting file", e);
        }
    }

    public void deleteFiles(@Nonnull String folderPath) throws FileStorageException {
        fileStorageMigrationExecutor.waitForMigrationToFinish();
        // Each listed name is resolved against folderPath and deleted one by one. The first
        // failure stops the loop, and any files after it are left in place.
        for (String fileName : listFiles(folderPath)) {
            deleteFile(getFile(folderPath, fileName).getAbsolutePath());
        }
    }

    /**
     * Lists all the files contained within a folder.
     *
     * @param folderPath The absolute folder path to list contents of.
     * @return A list of filenames
     * @throws FileStorageException Thrown when the folder cannot be listed.
     */
    @Nonnull
    public List<String> listFiles(@Nonnull String folderPath) throws FileStorageException {
        fileStorageMigrationExecutor.waitForMigrationToFinish();
        File folder = new File(folderPath);
        FullyAtomicFile atomicFile = fullyAtomicFileFactory.create(folder);
        // A missing folder yields an empty list rather than an exception, so deleteFiles on an
        // absent folder does nothing.
        if (!atomicFile.exists()) {
            return new LinkedList<>();
        }
        try {
            return atomicFile.listFiles();
        } catch (IOException | SecurityException e) {
            throw new FileStorageException("Failed listing files in directory", e);
        }
    }

    @Nonnull
    public Date getLastModifiedDate(@Nonnull String path) throws FileStorageException {
        fileStorageMigrationExecutor.waitForMigrationToFinish();
        File file = new File(path);
        try {
            // A missing file is an error here, unlike in containsFile. The value returned by
            // File.lastModified is in milliseconds since the epoch, which is what the Date
            // constructor expects.
            if (file.exists()) {
                return new Date(file.lastModified());
            } else {
                throw new FileStorageException("File does not exist");
            }
        } catch (SecurityException e) {
            throw new FileStorageException("Failed to get file data", e);
        }
    }

    public boolean containsFile(@Nonnull String path) throws FileStorageException {
        fileStorageMigrationExecutor.waitForMigrationToFinish();
        // Returns false for a missing path instead of throwing.
        return new File(path).exists();
    }

    private File getFile(@Nonnull String folderPath, @Nonnull String fileName) {
        return new File(folderPath, fileName);
    }

    @Nonnull
    private FullyAtomicFile getAtomicFile(@Nonnull String path) {
        return fullyAtomicFileFactory.create(new File(path));
    }
}
