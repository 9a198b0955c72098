package com.belsavik.talrovo.sdk.platform.storage;

/**
 * Thrown when a file of the SDK's storage cannot be written, read, listed or deleted.
 */
public class FileStorageException extends Exception {

    /**
     * Checked, so every caller of the storage must handle or declare it.
     */
    public FileStorageException(String message) {
        super(message);
    }

    public FileStorageException(String message, Throwable cause) {
        super(message, cause);
    }
}
