/*
 * Reads a previously saved brand data file from the brand data folder of encrypted storage and
 * turns it into a BrandData object through BuildBrandDataJob, which stamps it with the same file's
 * last-modified date.
 */
package com.belsavik.talrovo.sdk.jobs.brand_data.get;

import com.belsavik.talrovo.sdk.error.brand_data.BrandDataError;
import com.belsavik.talrovo.sdk.internal.models.brand_data.BrandData;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;

/**
 * This class is used to getBrandData from platformEncryptedFileStorage
 */
public class GetBrandDataFromStorageJob {

    @Nonnull
    private final PlatformEncryptedFileStorage platformEncryptedFileStorage;
    @Nonnull
    private final BuildBrandDataJob buildBrandDataJob;

    public GetBrandDataFromStorageJob(
            @Nonnull final PlatformEncryptedFileStorage platformEncryptedFileStorage,
            @Nonnull final BuildBrandDataJob buildBrandDataJob) {
        this.platformEncryptedFileStorage = platformEncryptedFileStorage;
        this.buildBrandDataJob = buildBrandDataJob;
    }

    /**
     * Read a BrandData object from file storage by the filename provided.
     */
    @Nonnull
    public JobResult<BrandData> getBrandData(@Nonnull final String filename) {
        Result<byte[]> result = platformEncryptedFileStorage.getFileContents(
                Folder.getBrandDataFolderName(),
                filename);

        // Storage failures are returned as they are, without the wrapping into BrandDataError that
        // the network job applies.
        if (result.hasFailed()) {
            return new JobResult<>(null, result.getFailure());
        }

        // A successful read with null contents counts as a missing file and gets the
        // does-not-exist code instead of being passed on to be built.
        if (result.getSuccess() == null) {
            BrandDataError brandDataError = new BrandDataError(
                    BrandDataError.CODE_DATA_DOES_NOT_EXIST_IN_FILE_STORAGE);
            return new JobResult<>(null, brandDataError);
        }

        // The bytes are decoded as UTF-8, the same way the network job decodes the bytes it saved.
        return buildBrandDataJob.buildBrandData(new String(result.getSuccess(), StandardCharsets.UTF_8), filename);
    }
}
