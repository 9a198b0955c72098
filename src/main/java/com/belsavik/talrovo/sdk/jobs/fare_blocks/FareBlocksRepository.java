/*
 * Keeps a single in-memory copy of fare block data together with its download date. It loads from
 * local storage on first use, and from the network when storage fails or the data is over 24 hours
 * old. A downloadDate of epoch 0 means nothing has been loaded, and initFareBlocks touches storage
 * only while that holds. After construction setCachedData is the only writer of both fields; it is
 * synchronized and accepts data only with a strictly newer date, so an older copy can never
 * replace a newer one. Failures are returned as BrandDataError results, and only the async refresh
 * passes them to ErrorLogger.
 */
package com.belsavik.talrovo.sdk.jobs.fare_blocks;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.brand_data.BrandDataError;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.internal.models.brand_data.BrandData;
import com.belsavik.talrovo.sdk.internal.models.fare_blocks.FareBlocks;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.BrandDataFileNames;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetBrandDataFromNetworkJob;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetBrandDataFromStorageJob;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.network.brand_data.BrandDataEndpoint;
import com.belsavik.talrovo.sdk.platform.jobs.CallBackOn;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;

/**
 * Repository class responsible for transparent fare block data retrieval and caching.
 */
public class FareBlocksRepository {

    /**
     * 24 × 3,600,000 ms = 86,400,000 ms, which is 24 hours.
     */
    static final Long FARE_BLOCKS_DATA_VALIDITY_DURATION_MILLIS = 24 * 3_600_000L;

    @Nonnull private final GetBrandDataFromStorageJob getFareBlocksFromStorageJob;
    @Nonnull private final GetBrandDataFromNetworkJob getFareBlocksFromNetworkJob;
    @Nonnull private final JsonConverter jsonConverter;
    @Nonnull private final CurrentTimeProvider currentTimeProvider;
    @Nonnull private final PlatformJobExecutor jobExecutor;
    @Nonnull private final ErrorLogger errorLogger;
    /**
     * Volatile, so the unsynchronized readers see writes made in setCachedData. Epoch 0 is the
     * "not loaded" marker.
     */
    @Nonnull private volatile Date downloadDate;
    /**
     * Stays null until a load with a newer date is accepted.
     */
    @Nullable private volatile FareBlocks fareBlocks;

    /**
     * Constructor.
     *
     * @param getFareBlocksFromStorageJob the generic fare blocks retrieval from local storage job.
     * @param getFareBlocksFromNetworkJobFactory the factory for the generic fare blocks retrieval from network job.
     * @param jsonConverter the JSON converter.
     * @param currentTimeProvider the current time provider.
     * @param jobExecutor the platform job executor.
     * @param errorLogger the error logger.
     */
    public FareBlocksRepository(
            @Nonnull final GetBrandDataFromStorageJob getFareBlocksFromStorageJob,
            @Nonnull final GetBrandDataFromNetworkJob.Factory getFareBlocksFromNetworkJobFactory,
            @Nonnull final JsonConverter jsonConverter,
            @Nonnull final CurrentTimeProvider currentTimeProvider,
            @Nonnull final PlatformJobExecutor jobExecutor,
            @Nonnull final ErrorLogger errorLogger) {

        this.getFareBlocksFromStorageJob = getFareBlocksFromStorageJob;
        this.jsonConverter = jsonConverter;
        this.currentTimeProvider = currentTimeProvider;
        this.jobExecutor = jobExecutor;
        this.errorLogger = errorLogger;

        this.downloadDate = new Date(0);

        // Bound to the fare blocks endpoint and the same brand data file name that the storage
        // read uses.
        getFareBlocksFromNetworkJob = getFareBlocksFromNetworkJobFactory.create(
                BrandDataEndpoint.FARE_BLOCKS,
                Folder.getBrandDataFolderName(),
                BrandDataFileNames.getFareBlocksFileName()
        );
    }

    /**
     * Gets the fare block data.
     * If there is no data present, the data is downloaded and the results returned to the calling
     * code.
     *
     * @return {@link JobResult} with fare block data.
     */
    @Nonnull
    public JobResult<FareBlocks> getFareBlocks() {
        // Passing true allows a network fallback only when the first storage load fails. Once data
        // is loaded, an expired copy is still returned; renewing it is left to
        // refreshFareBlocksIfOld.
        final JobResult<Void> result = initFareBlocks(true);

        if (result.hasFailed()) {
            return new JobResult<>(null, result.getFailure());
        }
        // Reads the volatile field after init, so it returns whatever copy is current at that
        // moment.
        return new JobResult<>(fareBlocks, null);
    }

    /**
     * Gets the fare block data immediately returning whatever is present at the moment and not
     * triggering any network requests.
     *
     * @return {@link JobResult} with fare block data.
     */
    @Nonnull
    public JobResult<FareBlocks> getFareBlocksInstantly() {
        // Passing false means a failed first storage load is returned as a failure and no download
        // is attempted.
        final JobResult<Void> result = initFareBlocks(false);

        if (result.hasFailed()) {
            return new JobResult<>(null, result.getFailure());
        }
        return new JobResult<>(fareBlocks, null);
    }

    /**
     * Asynchronously refreshes fare blocks from the network when local data has expired.
     */
    public void refreshFareBlocksIfOldAsync() {
        // Both the work and the callback run on background threads. Failures are only logged as
        // SDK errors; the caller gets nothing back.
        jobExecutor.execute(
                this::refreshFareBlocksIfOld,
                CallBackOn.BACKGROUND_THREAD,
                (final JobResult<Void> result) -> {
                    if (result.hasFailed()) {
                        errorLogger.logSDKError(result.getFailure());
                    }
                }
        );
    }

    /**
     * Synchronously refreshes fare blocks data from the network when local data has expired
     * or the data has not been downloaded at all yet.
     */
    @Nonnull
    JobResult<Void> refreshFareBlocksIfOld() {
        // Goes to the network when the first storage load fails or when the cached data is older
        // than 24 hours. For example, with data loaded from storage with date D, a download
        // happens only once the current time passes D + 86,400,000.
        final JobResult<Void> initResult = initFareBlocks(false);
        if (initResult.hasFailed() || hasFareBlocksDataExpired()) {

            final JobResult<Void> forceNetworkResult = getFareBlocksFromNetwork();
            if (forceNetworkResult.hasFailed()) {
                // Brand data errors pass through unchanged; any other failure is wrapped with code
                // 900.
                return notifyUnexpectedError(forceNetworkResult.getFailure());
            }
        }
        return new JobResult<>(null, null);
    }

    private JobResult<Void> initFareBlocks(final boolean shouldFetchFromNetworkIfOld) {
        // While the marker is not positive, every call retries the storage read.
        if (downloadDate.getTime() <= 0) {

            final JobResult<Void> localStorageResult = getFareBlocksFromLocalStorage();

            if (localStorageResult.hasFailed()) {
                if (!shouldFetchFromNetworkIfOld) {
                    // The storage error is kept as the cause of the storage-specific code.
                    return notifyError(
                        BrandDataError.CODE_FAILED_LOADING_FARE_BLOCKS_FROM_STORAGE,
                        localStorageResult.getFailure()
                    );
                }

                final JobResult<Void> networkResult = getFareBlocksFromNetwork();
                if (networkResult.hasFailed()) {
                    // Only the network failure is kept as the cause; the earlier storage failure
                    // is dropped.
                    return notifyError(
                        BrandDataError.CODE_FAILED_LOADING_FARE_BLOCKS_FROM_NETWORK,
                        networkResult.getFailure()
                    );
                }
            }
        }
        return new JobResult<>(null, null);
    }

    private boolean hasFareBlocksDataExpired() {
        // For example, data downloaded at 1,000 ms expires after 86,401,000; at exactly that time
        // it still counts as fresh, because the comparison below is strict.
        final long maxDate = downloadDate.getTime() + FARE_BLOCKS_DATA_VALIDITY_DURATION_MILLIS;
        return currentTimeProvider.provide() > maxDate;
    }

    @Nonnull
    private JobResult<Void> getFareBlocksFromLocalStorage() {
        // The same file name the network job was created with, so both sources read the same
        // stored file.
        final String fareBlocksFileName = BrandDataFileNames.getFareBlocksFileName();
        final JobResult<BrandData> brandDataResult =
                getFareBlocksFromStorageJob.getBrandData(fareBlocksFileName);
        if (brandDataResult.hasFailed()) {
            return new JobResult<>(null, brandDataResult.getFailure());
        } else {
            return readFareBlocksData(brandDataResult.getSuccess());
        }
    }

    @Nonnull
    private JobResult<Void> getFareBlocksFromNetwork() {
        final JobResult<BrandData> brandDataResult = getFareBlocksFromNetworkJob.execute();
        if (brandDataResult.hasFailed()) {
            return new JobResult<>(null, brandDataResult.getFailure());
        } else {
            return readFareBlocksData(brandDataResult.getSuccess());
        }
    }

    @Nonnull
    private JobResult<Void> readFareBlocksData(@Nonnull final BrandData brandData) {
        final String fareBlocksJson = brandData.getData();
        final Date date = brandData.getDownloadDate();
        try {
            // A JSONException becomes a JsonError passed to notifyUnexpectedError. A null result
            // is left for setCachedData to report as an update failure.
            final FareBlocks fareBlocks = jsonConverter.convert(fareBlocksJson, FareBlocks.class);
            return setCachedData(fareBlocks, date);
        } catch (final JSONException exception) {
            return notifyUnexpectedError(new JsonError(exception.getMessage()));
        }
    }

    private synchronized JobResult<Void> setCachedData(
            @Nullable final FareBlocks fareBlocks,
            @Nonnull final Date date
    ) {
        // The date is checked before null, so a null parse result with a date no newer than the
        // cached one is treated as success and the cache is left unchanged.
        if (date.getTime() <= downloadDate.getTime()) {
            // Our cached data is at least as fresh as the given data
            return new JobResult<>(null, null);
        }
        if (fareBlocks == null) {
            return notifyError(BrandDataError.CODE_FAILED_UPDATING_FARE_BLOCKS);
        }
        // The data is written before the date, inside the lock, so a reader that sees the new date
        // also sees the matching data.
        this.fareBlocks = fareBlocks;
        this.downloadDate = date;
        return new JobResult<>(null, null);
    }

    @Nonnull
    private JobResult<Void> notifyError(@Nonnull final Integer errorCode) {
        final BrandDataError brandDataError = new BrandDataError(errorCode);
        return new JobResult<>(null, brandDataError);
    }

    @Nonnull
    private JobResult<Void> notifyError(
            @Nonnull final Integer errorCode,
            @Nullable final Error cause
    ) {
        final BrandDataError brandDataError = new BrandDataError(errorCode, cause);
        return new JobResult<>(null, brandDataError);
    }

    @Nonnull
    private JobResult<Void> notifyUnexpectedError(@Nonnull final Error exception) {
        // Identifies brand data errors only by the exact "brand_data" domain string; any other
        // error becomes the cause of a code 900 error with a fixed message.
        if (exception.getDomain().equals("brand_data")) {
            // Already a brand data error so no need to wrap
            return new JobResult<>(null, exception);
        }
        final BrandDataError brandDataError = new BrandDataError(
            900,
            "Unexpected error.",
            exception
        );
        return new JobResult<>(null, brandDataError);
    }
}
