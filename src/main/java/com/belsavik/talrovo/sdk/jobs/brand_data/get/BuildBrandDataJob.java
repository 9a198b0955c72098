/*
 * Wraps a brand data body, already read from storage or fetched over the network, into a BrandData
 * object stamped with the last-modified date of the file of the same name in the brand data folder
 * of encrypted storage. GetBrandDataFromNetworkJob and GetBrandDataFromStorageJob both hand their
 * decoded body here as their last step.
 */
package com.belsavik.talrovo.sdk.jobs.brand_data.get;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.brand_data.BrandDataError;
import com.belsavik.talrovo.sdk.internal.models.brand_data.BrandData;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.util.Date;

import javax.annotation.Nonnull;

/**
 * This job reads the brand data given and creates a BrandData object out of it.
 */
public class BuildBrandDataJob {

    @Nonnull
    private final PlatformEncryptedFileStorage platformEncryptedFileStorage;

    public BuildBrandDataJob(@Nonnull final PlatformEncryptedFileStorage platformEncryptedFileStorage) {
        this.platformEncryptedFileStorage = platformEncryptedFileStorage;
    }

    /**
     * @param brandDataBody - body retrieved from storage or from a network call.
     */
    @Nonnull
    public JobResult<BrandData> buildBrandData(final String brandDataBody, final String filename) {
        // The timestamp is looked up by filename in the brand data folder rather than taken from
        // the body, which is why the network job writes the file before calling this method.
        Result<Date> lastModifiedDate = platformEncryptedFileStorage.getLastModifiedDate(Folder.getBrandDataFolderName(),
                filename);
        if (lastModifiedDate.hasFailed()) {
            return notifyError(lastModifiedDate.getFailure());
        }
        Date lastModified = lastModifiedDate.getSuccess();
        final BrandData brandData = new BrandData(brandDataBody, lastModified);
        return new JobResult<>(brandData, null);
    }

    @Nonnull
    private JobResult<BrandData> notifyError(@Nonnull Error error) {
        // Errors already in the brand_data domain pass through unchanged. Any other failure, such
        // as a storage error, becomes the cause of a BrandDataError with code 900, so callers get
        // either the original brand_data error or a BrandDataError.
        if (error.getDomain().equals("brand_data")) {
            return new JobResult<>(null, error);
        } else {
            BrandDataError brandDataError = new BrandDataError(
                    900,
                    "Unexpected error.",
                    error);
            return new JobResult<>(null, brandDataError);
        }
    }
}
