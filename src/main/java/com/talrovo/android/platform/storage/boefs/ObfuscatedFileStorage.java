package com.talrovo.android.platform.storage.boefs;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.List;

class ObfuscatedFileStorage implements BytesFileStorage {
    private final BytesFileStorage fileStorage;
    private final StringObfuscator stringObfuscator;

    ObfuscatedFileStorage(@NonNull BytesFileStorage fileStorage, @NonNull StringObfuscator stringObfuscator) {
        this.fileStorage = fileStorage;
        this.stringObfuscator = stringObfuscator;
    }

    @Override
    public boolean saveFileContents(@NonNull String folderName, @NonNull String fileName, @NonNull byte[] fileContents) {
        // This check comes before hashing because an empty name would still hash to a non-empty
        // stored name.
        if (TextUtils.isEmpty(folderName)) {
            return false;
        }

        if (TextUtils.isEmpty(fileName)) {
            return false;
        }

        try {
            // Folder and file names are hashed separately, so all files in one folder share one
            // hashed folder name.
            final String obfuscatedFolderName = stringObfuscator.obfuscate(folderName);
            final String obfuscatedFileName = stringObfuscator.obfuscate(fileName);
            return fileStorage.saveFileContents(obfuscatedFolderName, obfuscatedFileName, fileContents);
        }
        catch (CryptoException ex) {
            return false;
        }
    }

    @NonNull
    @Override
    public GetValueResult<byte[]> getFileContents(@NonNull String folderName, @NonNull String fileName) {
        if (TextUtils.isEmpty(folderName)) {
            return new GetValueResult<byte[]>(null, "Cannot get file contents for null or empty folder name.");
        }

        if (TextUtils.isEmpty(fileName)) {
            return new GetValueResult<byte[]>(null, "Cannot get file contents for null or empty filename.");
        }

        try {
            final String obfuscatedFolderName = stringObfuscator.obfuscate(folderName);
            final String obfuscatedFileName = stringObfuscator.obfuscate(fileName);
            // A missing file or a read error comes back exactly as the wrapped storage reports it.
            return fileStorage.getFileContents(obfuscatedFolderName, obfuscatedFileName);
        }
        catch (CryptoException cryptoException) {
            // The message shows that the failure came from hashing, not from the wrapped storage.
            return new GetValueResult<byte[]>(null, "Failed getting file contents because of a Crypto exception.");
        }
    }

    @Override
    public boolean deleteFile(@NonNull String folderName, @NonNull String fileName) {
        if (TextUtils.isEmpty(folderName)) {
            return false;
        }

        if (TextUtils.isEmpty(fileName)) {
            return false;
        }

        try {
            final String obfuscatedFolderName = stringObfuscator.obfuscate(folderName);
            final String obfuscatedFileName = stringObfuscator.obfuscate(fileName);
            return fileStorage.deleteFile(obfuscatedFolderName, obfuscatedFileName);
        }
        catch (CryptoException cryptoException) {
            return false;
        }
    }

    @Override
    public boolean deleteFiles(@NonNull String folderName) {
        if (TextUtils.isEmpty(folderName)) {
            return false;
        }

        try {
            final String obfuscatedFolderName = stringObfuscator.obfuscate(folderName);
            // Only the folder name is hashed, and the wrapped storage removes whatever lies inside
            // that folder.
            return fileStorage.deleteFiles(obfuscatedFolderName);
        }
        catch (CryptoException cryptoException) {
            return false;
        }
    }

    @NonNull
    @Override
    public GetValueResult<List<String>> listFiles(@NonNull String folderName) {
        if (TextUtils.isEmpty(folderName)) {
            return new GetValueResult<List<String>>(null, "Cannot list files for null or empty folder name.");
        }

        try {
            final String obfuscatedFolderName = stringObfuscator.obfuscate(folderName);
            // Names come back as the wrapped storage lists them, so files saved through this class
            // appear under their hashed names, which this class does not map back to the
            // originals.
            return fileStorage.listFiles(obfuscatedFolderName);
        }
        catch (CryptoException cryptoException) {
            return new GetValueResult<List<String>>(null, "Failed listing files because of a Crypto exception.");
        }
    }
}
