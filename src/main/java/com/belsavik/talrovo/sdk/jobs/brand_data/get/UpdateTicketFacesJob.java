/*
 * Downloads the brand's ticket face zip at most once per 24 hours and saves it encrypted in the
 * brand data folder, for UnzipTicketFacesJob to extract later. updateTicketFaces reads the
 * last-checked time and Last-Modified value from TicketFaceMetadataStore and sends a conditional
 * GET through a PlainHttpJob. On a 304 it only refreshes the check time; otherwise it stores the
 * response body and then the new metadata. That metadata record is the state carried between runs,
 * and every failure is wrapped in one BrandDataError code and returned rather than thrown.
 */
package com.belsavik.talrovo.sdk.jobs.brand_data.get;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.brand_data.BrandDataError;
import com.belsavik.talrovo.sdk.internal.models.brand_data.TicketFaceMetadata;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;

import java.util.Collections;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Job which is responsible for updating the ticket face bundle.
 */
public class UpdateTicketFacesJob {

    /**
     * 86,400,000 milliseconds; the values from CurrentTimeProvider and the stored last-checked
     * time must also be in milliseconds for the 24-hour window to hold.
     */
    private static final long MILLIS_PER_24_HOURS = 1000L * 60 * 60 * 24;

    @Nonnull private final PlainHttpJob.Factory plainHttpJobFactory;
    @Nonnull private final String hostname;
    @Nonnull private final String brandId;
    @Nonnull private final TicketFaceMetadataStore ticketFaceMetadataStore;
    @Nonnull private final PlatformEncryptedFileStorage platformEncryptedFileStorage;
    @Nonnull private final ApiEntitlements apiEntitlements;
    @Nonnull private final CurrentTimeProvider currentTimeProvider;
    @Nonnull private final CommonHeadersProvider commonHeadersProvider;

    public UpdateTicketFacesJob(
            @Nonnull PlainHttpJob.Factory plainHttpJobFactory,
            @Nonnull String hostname,
            @Nonnull String brandId,
            @Nonnull TicketFaceMetadataStore ticketFaceMetadataStore,
            @Nonnull PlatformEncryptedFileStorage platformEncryptedFileStorage,
            @Nonnull ApiEntitlements apiEntitlements,
            @Nonnull CurrentTimeProvider currentTimeProvider,
            @Nonnull CommonHeadersProvider commonHeadersProvider) {
        this.plainHttpJobFactory = plainHttpJobFactory;
        this.hostname = hostname;
        this.brandId = brandId;
        this.ticketFaceMetadataStore = ticketFaceMetadataStore;
        this.platformEncryptedFileStorage = platformEncryptedFileStorage;
        this.apiEntitlements = apiEntitlements;
        this.currentTimeProvider = currentTimeProvider;
        this.commonHeadersProvider = commonHeadersProvider;
    }

    /**
     * Checks if the cached ticket faces bundle needs updating based on a fixed time and if so,
     * downloads the new bundle and saves it in the brand data folder. This will only make a network call
     * if 24hrs has passed since the last check.
     */
    @Nonnull
    public JobResult<Void> updateTicketFaces() {
        if (apiEntitlements.hasUniversalTicket() == false) { return new JobResult<>(null, null); }

        // Get the latest metadata
        JobResult<TicketFaceMetadata> getTicketFaceMetaDataResult = ticketFaceMetadataStore.getTicketFaceMetadata();
        // A failed metadata read leaves these defaults, so the job acts as on a first run: no
        // If-Modified-Since header, and a last-checked time of 0 that passes the 24-hour test once
        // the current time exceeds one day.
        long latestTicketFacesMetaDataTimestamp = 0;
        String lastModified = null;
        // Read once, so the same instant is both compared and saved as the new last-checked time.
        // Example: last checked 1,000,000,000 and now 1,050,000,000 give a threshold of
        // 963,600,000, which is not above the last check, so no download happens; the test is
        // strict, so a check exactly 24 hours old is also skipped.
        long newLastCheckTimestamp = currentTimeProvider.provide();
        if (getTicketFaceMetaDataResult.hasFailed() == false) {
            lastModified = getTicketFaceMetaDataResult.getSuccess().getLastModified();
            latestTicketFacesMetaDataTimestamp = getTicketFaceMetaDataResult.getSuccess().getLastChecked();
        }

        // Check TicketFaces only if 24hrs has passed since the last check
        if (latestTicketFacesMetaDataTimestamp < newLastCheckTimestamp - MILLIS_PER_24_HOURS) {
            // Download latest ticketfaces resource from Service edge cdn if available
            JobResult<Map<String, String>> headerJobResult = commonHeadersProvider.provide();
            if (headerJobResult.hasFailed()) {
                return notifyError(headerJobResult.getFailure());
            }
            Map<String, String> headers = headerJobResult.getSuccess();
            // The headers map returned by CommonHeadersProvider is modified in place to add the
            // zip content type and, below, the conditional header.
            headers.put("Content-Type", "application/zip");

            // Add Last-Modified to the request if we have it.
            // If the download doesn't return 304 then we get and save the contents of the zipfile.
            if (lastModified != null) {
                // The stored Last-Modified value is sent back unchanged, letting the server answer
                // 304 when the bundle has not changed since that download.
                headers.put(
                        "If-Modified-Since",
                        lastModified
                );
            }

            // The bundle address is built from the configured hostname and brandId, one zip per
            // brand under the edge universal-tickets path.
            String uri = "https://" + hostname + "/edge/universal-tickets/" + brandId + ".zip";
            PlainHttpJob downloadZipTaskJob = plainHttpJobFactory.create(
                    uri,
                    HttpMethod.GET,
                    headers,
                    Collections.emptyMap(),
                    new byte[]{});

            JobResult<HttpResponse> plainTaskJobResult = downloadZipTaskJob.execute();
            if (plainTaskJobResult.hasFailed()) {
                return notifyError(plainTaskJobResult.getFailure());
            } else {
                // On 304 no file is written and only the check time moves forward, so the existing
                // zip stays and the next download waits another 24 hours. Any other status that
                // execute returns without failure is treated as a new bundle and its body is
                // saved.
                if (plainTaskJobResult.getSuccess().getStatusCode() == 304) {
                    // Templates are not changed
                    // Save the unchanged metadata with a more recent checked date.
                    TicketFaceMetadata ticketFaceMetadata = new TicketFaceMetadata(lastModified, newLastCheckTimestamp);
                    JobResult<Void> saveTicketFaceMetadata = ticketFaceMetadataStore.saveTicketFaceMetadata(ticketFaceMetadata);
                    if (saveTicketFaceMetadata.hasFailed()) {
                        return notifyError(saveTicketFaceMetadata.getFailure());
                    }
                } else {
                    // Templates have been updated
                    // Save encrypted zip file to disk for later unzipping and consumption
                    Result<Void> saveFileContentsResult = platformEncryptedFileStorage.saveFileContents(
                            Folder.getBrandDataFolderName(),
                            BrandDataFileNames.getTicketFaceZipFileName(),
                            plainTaskJobResult.getSuccess().getResponseBody()
                    );
                    // The zip is saved before the metadata, so if saving it fails the old check
                    // time remains and the next run downloads again.
                    if (saveFileContentsResult.hasFailed()) {
                        return notifyError(saveFileContentsResult.getFailure());
                    } else {
                        // Update latest ticketfaces metadata into storage
                        String newLastModified = lastModified;
                        // Without a Last-Modified response header the previous value is kept,
                        // which may be null, in which case the next request carries no
                        // If-Modified-Since header.
                        if (plainTaskJobResult.getSuccess().getResponseHeaders().
                                containsKey("Last-Modified")) {
                            newLastModified = plainTaskJobResult.getSuccess().getResponseHeaders().
                                    get("Last-Modified");
                        }

                        TicketFaceMetadata ticketFaceMetadata = new TicketFaceMetadata(newLastModified, newLastCheckTimestamp);
                        JobResult<Void> saveTicketFaceMetadata = ticketFaceMetadataStore.saveTicketFaceMetadata(ticketFaceMetadata);
                        // A failure here leaves the new zip on disk but the old metadata in place,
                        // so the next run downloads the bundle again.
                        if (saveTicketFaceMetadata.hasFailed()) {
                            return notifyError(saveTicketFaceMetadata.getFailure());
                        }
                    }
                }
            }
        }

        return new JobResult<>(null, null);
    }

    @Nonnull
    private JobResult<Void> notifyError(@Nonnull Error failure) {
        BrandDataError brandDataError = new BrandDataError(
            BrandDataError.CODE_FAILED_UPDATING_TICKET_FACES,
            failure);
        return new JobResult<>(null, brandDataError);
    }
}
