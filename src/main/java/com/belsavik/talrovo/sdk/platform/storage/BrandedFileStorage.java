package com.belsavik.talrovo.sdk.platform.storage;

import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Keeps each brand's folders apart, so that SDKs of several brands in one app never share a file: every folder name
 * is prefixed with the brand id before it goes to the given {@link ObfuscatedFileStorage}.
 */
public class BrandedFileStorage {

    /**
     * Joins the brand id and the folder name, so brand "b1" and folder "tickets" give
     * "b1/tickets".
     */
    private static final String BRAND_SEPARATOR = "/";

    @Nonnull
    private final ObfuscatedFileStorage fileStorage;
    @Nonnull
    private final String brandId;

    /**
     * Package-private, so only code in this package can build one; the brand id is fixed for the
     * object's life, and every call uses the same prefix.
     */
    BrandedFileStorage(@Nonnull ObfuscatedFileStorage fileStorage, @Nonnull String brandId) {
        this.fileStorage = fileStorage;
        this.brandId = brandId;
    }

    public void saveFileContents(
            @Nonnull String folderName,
            @Nonnull String fileName,
            @Nonnull byte[] contents) throws FileStorageException {
        fileStorage.saveFileContents(getBrandedFolderName(folderName), fileName, contents);
    }

    @Nonnull
    public byte[] getFileContents(@Nonnull String folderName, @Nonnull String fileName) throws FileStorageException {
        return fileStorage.getFileContents(getBrandedFolderName(folderName), fileName);
    }

    public void deleteFile(@Nonnull String folderName, @Nonnull String fileName) throws FileStorageException {
        fileStorage.deleteFile(getBrandedFolderName(folderName), fileName);
    }

    public void deleteFiles(@Nonnull String folderName) throws FileStorageException {
        // Only the branded name is passed on, so this call names just this brand's folder.
        fileStorage.deleteFiles(getBrandedFolderName(folderName));
    }

    @Nonnull
    public List<String> listFiles(@Nonnull String folderName) throws FileStorageException {
        return fileStorage.listFiles(getBrandedFolderName(folderName));
    }

    @Nonnull
    public Date getLastModifiedDate(@Nonnull String folderName, @Nonnull String fileName) throws FileStorageException {
        return fileStorage.getLastModifiedDate(getBrandedFolderName(folderName), fileName);
    }

    public boolean containsFile(@Nonnull String folderName, @Nonnull String fileName) throws FileStorageException {
        return fileStorage.containsFile(getBrandedFolderName(folderName), fileName);
    }

    @Nonnull
    private String getBrandedFolderName(@Nonnull String folderName) {
        // Neither part is checked: an empty folder name gives "b1/", and a folder name holding "/"
        // is passed on as a longer path string.
        return brandId + BRAND_SEPARATOR + folderName;
    }
}
