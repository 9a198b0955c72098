package com.belsavik.talrovo.sdk.platform.storage;

import com.belsavik.talrovo.sdk.crypto.CryptoException;
import com.belsavik.talrovo.sdk.crypto.StringObfuscator;

import java.io.File;
import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Calculates obfuscated paths and filenames, and then delegates to given {@link SimpleFileStorage}.
 */
public class ObfuscatedFileStorage {
    private final SimpleFileStorage fileStorage;
    private final StringObfuscator stringObfuscator;
    private final String pathToTalrovoDirectory;

    ObfuscatedFileStorage(
            @Nonnull SimpleFileStorage fileStorage,
            @Nonnull StringObfuscator stringObfuscator,
            @Nonnull String pathToTalrovoDirectory) {
        this.fileStorage = fileStorage;
        this.stringObfuscator = stringObfuscator;
        this.pathToTalrovoDirectory = pathToTalrovoDirectory;
    }

    public void saveFileContents(
            @Nonnull String folderName,
            @Nonnull String fileName,
            @Nonnull byte[] contents) throws FileStorageException {
        String pathToFile = getPathToFile(folderName, fileName);
        fileStorage.saveFileContents(pathToFile, contents);
    }

    @Nonnull
    public byte[] getFileContents(
            @Nonnull String folderName,
            @Nonnull String fileName) throws FileStorageException {
        String pathToFile = getPathToFile(folderName, fileName);
        return fileStorage.getFileContents(pathToFile);
    }

    public void deleteFile(
            @Nonnull String folderName,
            @Nonnull String fileName) throws FileStorageException {
        String pathToFile = getPathToFile(folderName, fileName);
        fileStorage.deleteFile(pathToFile);
    }

    public void deleteFiles(@Nonnull String folderName) throws FileStorageException {
        String pathToFolder = getPathToFolder(folderName);
        fileStorage.deleteFiles(pathToFolder);
    }

    @Nonnull
    public List<String> listFiles(@Nonnull String folderName) throws FileStorageException {
        String pathToFolder = getPathToFolder(folderName);
        return fileStorage.listFiles(pathToFolder);
    }

    @Nonnull
    public Date getLastModifiedDate(
            @Nonnull String folderName,
            @Nonnull String fileName) throws FileStorageException {
        String pathToFile = getPathToFile(folderName, fileName);
        return fileStorage.getLastModifiedDate(pathToFile);
    }

    public boolean containsFile(
            @Nonnull String folderName,
            @Nonnull String fileName) throws FileStorageException {
        String pathToFile = getPathToFile(folderName, fileName);
        return fileStorage.containsFile(pathToFile);
    }

    private String getPathToFile(
            @Nonnull String folderName,
            @Nonnull String fileName) throws FileStorageException {
        String obfuscatedFolderName = getObfuscatedFolderName(folderName);
        File folder = new File(pathToTalrovoDirectory, obfuscatedFolderName);
        String obfuscatedFilename = getObfuscatedFilename(fileName);
        return new File(folder, obfuscatedFilename).getPath();
    }

    private String getPathToFolder(@Nonnull String folderName) throws FileStorageException {
        String obfuscatedFolderName = getObfuscatedFolderName(folderName);
        return new File(pathToTalrovoDirectory, obfuscatedFolderName).getPath();
    }

    /**
     * Turns CryptoException into FileStorageException and puts the plain folder name in the
     * message, so callers only ever handle the storage exception type.
     */
    private String getObfuscatedFolderName(@Nonnull String folderName) throws FileStorageException {
        try {
            return stringObfuscator.obfuscate(folderName);
        } catch (CryptoException e) {
            throw new FileStorageException(String.format("Obfuscation failed for folder %s", folderName), e);
        }
    }

    /**
     * Same wrapping as for folders, but the message names the plain file name.
     */
    private String getObfuscatedFilename(@Nonnull String fileName) throws FileStorageException {
        try {
            return stringObfuscator.obfuscate(fileName);
        } catch (CryptoException e) {
            throw new FileStorageException(String.format("Obfuscation failed for file %s", fileName), e);
        }
    }
}
