/*
 * Downloads brand data for one brand from a chosen endpoint, stores the raw response in encrypted
 * storage, then turns it into a BrandData object. execute builds the URL from the endpoint path,
 * brand id and hostname, fetches the common headers and sends a request with no extra parameters
 * and an empty body. It then saves the response bytes under the given folder and filename and
 * delegates to BuildBrandDataJob, which reads the saved file's last-modified date. A failed step
 * stops the chain and is reported through notifyError, and the nested Factory supplies the shared
 * collaborators.
 */
package com.belsavik.talrovo.sdk.jobs.brand_data.get;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.brand_data.BrandDataError;
import com.belsavik.talrovo.sdk.internal.models.brand_data.BrandData;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.Job;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob;
import com.belsavik.talrovo.sdk.jobs.network.brand_data.BrandDataEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.brand_data.BrandDataUrlBuilder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import javax.annotation.Nonnull;

public class GetBrandDataFromNetworkJob implements Job<BrandData> {

    @Nonnull
    private final CommonHeadersProvider commonHeadersProvider;
    @Nonnull
    private final PlainHttpJob.Factory plainHttpJobFactory;
    @Nonnull
    private final String brandId;
    @Nonnull
    private final String hostname;
    @Nonnull
    private final BrandDataEndpoint brandDataEndpoint;
    @Nonnull
    private final BuildBrandDataJob buildBrandDataJob;
    @Nonnull
    private final PlatformEncryptedFileStorage platformEncryptedFileStorage;
    /**
     * The response is written to this folder and filename. BuildBrandDataJob then looks up the
     * date by the same filename, but always in the brand data folder.
     */
    @Nonnull
    private final String folder;
    @Nonnull
    private final String filename;

    private GetBrandDataFromNetworkJob(
            @Nonnull final CommonHeadersProvider commonHeadersProvider,
            @Nonnull final PlainHttpJob.Factory plainHttpJobFactory,
            @Nonnull final String brandId,
            @Nonnull final String hostname,
            @Nonnull final BrandDataEndpoint brandDataEndpoint,
            @Nonnull final BuildBrandDataJob buildBrandDataJob,
            @Nonnull final PlatformEncryptedFileStorage platformEncryptedFileStorage,
            @Nonnull final String folder,
            @Nonnull final String filename) {
        this.commonHeadersProvider = commonHeadersProvider;
        this.plainHttpJobFactory = plainHttpJobFactory;
        this.brandId = brandId;
        this.hostname = hostname;
        this.brandDataEndpoint = brandDataEndpoint;
        this.buildBrandDataJob = buildBrandDataJob;
        this.platformEncryptedFileStorage = platformEncryptedFileStorage;
        this.folder = folder;
        this.filename = filename;
    }

    /**
     * Synchronized on this instance, so two threads sharing one job never interleave the download,
     * save and build steps. Separate jobs from the factory are not serialized against each other.
     */
    @Nonnull
    @Override
    public synchronized JobResult<BrandData> execute() {
        String url = new BrandDataUrlBuilder()
                .setPath(brandDataEndpoint.getPath())
                .setBrandId(brandId)
                .setHostname(hostname)
                .build();

        // Headers are fetched on every run rather than once at construction, so each request uses
        // whatever the provider returns at that moment.
        JobResult<Map<String, String>> result = commonHeadersProvider.provide();
        if (result.hasFailed()) {
            return notifyError(result.getFailure());
        }
        Map<String, String> headers = result.getSuccess();

        // The request sends no extra parameters and a zero-length body, so the brand is identified
        // only by the URL built above and the headers.
        Job<HttpResponse> httpJob = plainHttpJobFactory.create(
                url,
                brandDataEndpoint.getHttpMethod(),
                headers,
                Collections.emptyMap(),
                "".getBytes(StandardCharsets.UTF_8));

        JobResult<HttpResponse> httpJobResult = httpJob.execute();
        if (httpJobResult.hasFailed()) {
            return notifyError(httpJobResult.getFailure());
        }

        // The raw bytes are saved before any parsing, so a failure while building the BrandData
        // still leaves this download on disk.
        byte[] responseBody = httpJobResult.getSuccess().getResponseBody();
        Result<Void> voidResult = platformEncryptedFileStorage.saveFileContents(folder, filename, responseBody);
        if (voidResult.hasFailed()) {
            return notifyError(voidResult.getFailure());
        }

        // The bytes are decoded as UTF-8. BuildBrandDataJob's JobResult, including any error it
        // holds, is returned without further wrapping.
        return buildBrandDataJob.buildBrandData(new String(responseBody, StandardCharsets.UTF_8), filename);
    }

    @Nonnull
    private JobResult<BrandData> notifyError(@Nonnull Error error) {
        // Header, HTTP and storage failures outside the brand_data domain become the cause of a
        // BrandDataError with code 900, and brand_data errors pass through as they are.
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

    /**
     * Holds the collaborators plus the brand id and hostname shared by every job it creates. Only
     * the endpoint, folder and filename vary per call to create.
     */
    public static class Factory {
        @Nonnull
        private final CommonHeadersProvider commonHeadersProvider;
        @Nonnull
        private final PlainHttpJob.Factory plainHttpJobFactory;
        @Nonnull
        private final String brandId;
        @Nonnull
        private final String hostname;
        @Nonnull
        private final BuildBrandDataJob buildBrandDataJob;
        @Nonnull
        private final PlatformEncryptedFileStorage platformEncryptedFileStorage;

        public Factory(
                @Nonnull final CommonHeadersProvider commonHeadersProvider,
                @Nonnull final PlainHttpJob.Factory plainHttpJobFactory,
                @Nonnull final BuildBrandDataJob buildBrandDataJob,
                @Nonnull final PlatformEncryptedFileStorage platformEncryptedFileStorage,
                @Nonnull final String brandId,
                @Nonnull final String hostname) {
            this.commonHeadersProvider = commonHeadersProvider;
            this.plainHttpJobFactory = plainHttpJobFactory;
            this.brandId = brandId;
            this.hostname = hostname;
            this.buildBrandDataJob = buildBrandDataJob;
            this.platformEncryptedFileStorage = platformEncryptedFileStorage;
        }

        public GetBrandDataFromNetworkJob create(
                final BrandDataEndpoint endpoint,
                final String folder,
                final String filename) {
            return new GetBrandDataFromNetworkJob(
                    commonHeadersProvider,
                    plainHttpJobFactory,
                    brandId,
                    hostname,
                    endpoint,
                    buildBrandDataJob,
                    platformEncryptedFileStorage,
                    folder,
                    filename);
        }
    }
}
