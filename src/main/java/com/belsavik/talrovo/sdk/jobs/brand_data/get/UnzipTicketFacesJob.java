/*
 * Unpacks the ticket face zip bundle that UpdateTicketFacesJob stored in encrypted brand data
 * storage into the templates directory, then posts a TicketFaceBundleUpdatedEvent.
 * unzipTicketFaces runs in a fixed order: entitlement gate, existence check, read of the encrypted
 * bytes, unzip to the path from FilePaths, then the event. Every failure along that path is
 * wrapped by notifyError into a single BrandDataError code and returned rather than thrown.
 * UpdateTicketFacesJob must have saved the zip first, under the same folder and file name, or this
 * job reports it as missing.
 */
package com.belsavik.talrovo.sdk.jobs.brand_data.get;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.brand_data.BrandDataError;
import com.belsavik.talrovo.sdk.filepaths.FilePaths;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.talrovo.sdk.platform.events.TicketFaceBundleUpdatedEvent;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformZipUtils;
import com.belsavik.talrovo.sdk.platform.storage.Result;

/**
 * Job which unzips the ticket faces zip file into the templates directory.
 */
public class UnzipTicketFacesJob {

    private final FilePaths filePaths;
    private final PlatformZipUtils zipUtils;
    private final PlatformEncryptedFileStorage platformEncryptedFileStorage;
    private final PlatformEventsNotifier platformEventsNotifier;
    private final ApiEntitlements apiEntitlements;

    public UnzipTicketFacesJob(
            FilePaths filePaths,
            PlatformZipUtils zipUtils,
            PlatformEncryptedFileStorage platformEncryptedFileStorage,
            PlatformEventsNotifier platformEventsNotifier,
            ApiEntitlements apiEntitlements) {
        this.filePaths = filePaths;
        this.zipUtils = zipUtils;
        this.platformEncryptedFileStorage = platformEncryptedFileStorage;
        this.platformEventsNotifier = platformEventsNotifier;
        this.apiEntitlements = apiEntitlements;
    }

    /**
     * Unzips the ticket faces zip file saved from {@link UpdateTicketFacesJob} into the templates directory.
     */
    public JobResult<Void> unzipTicketFaces() {
        // Without the universal ticket entitlement the job does nothing and reports success,
        // matching the same gate in UpdateTicketFacesJob.
        if (apiEntitlements.hasUniversalTicket() == false) { return new JobResult<>(null, null); }

        // Check that the zip file exists.
        Result<Boolean> containsFileResult = platformEncryptedFileStorage.containsFile(
                Folder.getBrandDataFolderName(),
                BrandDataFileNames.getTicketFaceZipFileName());
        if (containsFileResult.hasFailed()) {
            return notifyError(containsFileResult.getFailure());
        }
        // Boolean.TRUE.equals treats a null success value the same as false, so a missing answer
        // is reported as a missing zip.
        if (Boolean.TRUE.equals(containsFileResult.getSuccess()) == false) {
            // The not-found error is itself passed through notifyError, so callers see the
            // unzipping failure code with this code as its cause.
            return notifyError(new BrandDataError(BrandDataError.CODE_TICKET_FACES_ZIP_NOT_FOUND));
        }

        // Get the zip file's contents.
        Result<byte[]> getFileContentsResult = platformEncryptedFileStorage.getFileContents(
                Folder.getBrandDataFolderName(),
                BrandDataFileNames.getTicketFaceZipFileName());
        if (getFileContentsResult.hasFailed()) {
            return notifyError(getFileContentsResult.getFailure());
        }
        byte[] fileContents = getFileContentsResult.getSuccess();

        // Write to the templates folder.
        Result<Void> unzipResult = zipUtils.unzip(fileContents, getUnzipPath());
        if (unzipResult.hasFailed()) {
            return notifyError(unzipResult.getFailure());
        }

        // Reached only after a successful unzip, so listeners are told to reload templates that
        // are already on disk.
        postTicketFaceBundleUpdatedEvent();

        return new JobResult<>(null, null);
    }

    /**
     * Every failure path of unzipTicketFaces returns through here, keeping the original error as
     * the cause of CODE_FAILED_UNZIPPING_TICKET_FACES.
     */
    private JobResult<Void> notifyError(Error failure) {
        BrandDataError brandDataError = new BrandDataError(
            BrandDataError.CODE_FAILED_UNZIPPING_TICKET_FACES,
            failure);
        return new JobResult<>(null, brandDataError);
    }

    private String getUnzipPath() {
        return filePaths.getTemplatesDirectoryPath();
    }

    private void postTicketFaceBundleUpdatedEvent() {
        TicketFaceBundleUpdatedEvent event = new TicketFaceBundleUpdatedEvent();
        platformEventsNotifier.notify(event);
    }
}
