package com.belsavik.talrovo.sdk.platform.storage;

/**
 * This interface lets SDK users implement zip extraction for their platform.
 */
public interface PlatformZipUtils {
    /**
     * Extracts zip data to destinationPath.
     */
    Result<Void> unzip(byte[] compressedData, String destinationPath);
}
