/*
 * Loads the universal ticket brand configuration from a JSON file in the templates directory of
 * plain file storage. It checks that the file exists, reads it, decodes it as UTF-8 and converts
 * it with JsonConverter. Every failure, a JSON parse error included, is wrapped in a
 * BrandDataError with the failed-getting-ticket-face-config code.
 */
package com.belsavik.talrovo.sdk.jobs.brand_data.get;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.brand_data.BrandDataError;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.filepaths.FilePaths;
import com.belsavik.talrovo.sdk.internal.models.ticket.UniversalTicketBrandConfiguration;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.platform.storage.PlatformPlainFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;

public class GetUniversalTicketBrandConfigurationJob {

    private final PlatformPlainFileStorage platformPlainFileStorage;
    private final JsonConverter jsonConverter;
    private final FilePaths filePaths;

    public GetUniversalTicketBrandConfigurationJob(
            final PlatformPlainFileStorage platformPlainFileStorage,
            final JsonConverter jsonConverter, final FilePaths filePaths) {
        this.platformPlainFileStorage = platformPlainFileStorage;
        this.jsonConverter = jsonConverter;
        this.filePaths = filePaths;
    }

    public JobResult<UniversalTicketBrandConfiguration> getUniversalTicketBrandConfiguration() {
        final File templateFolder = new File(filePaths.getTemplatesDirectoryPath());

        // The path is the templates directory joined with the configuration file name. The
        // existence check and the read both use this same path string.
        final String path =
                new File(templateFolder, BrandDataFileNames.getUniversalTicketBrandConfigurationFilename())
                        .getPath();

        Result<Boolean> containsFileResult = platformPlainFileStorage.containsFile(path);
        if (containsFileResult.hasFailed()) {
            return notifyError(containsFileResult.getFailure());
        }
        // A missing file is not an error. The result carries a null configuration and a null
        // failure, so callers must handle a null value as well as a failure.
        if (!containsFileResult.getSuccess()) {
            return new JobResult<>(null, null);
        }

        Result<byte[]> getFileContentsResult = platformPlainFileStorage.getFileContents(path);

        if (getFileContentsResult.hasFailed()) {
            return notifyError(getFileContentsResult.getFailure());
        }

        final String fileContentJson = new String(getFileContentsResult.getSuccess(), StandardCharsets.UTF_8);

        final UniversalTicketBrandConfiguration universalTicketBrandConfiguration;
        try {
            universalTicketBrandConfiguration =
                    jsonConverter.convert(fileContentJson, UniversalTicketBrandConfiguration.class);
        } catch (JSONException e) {
            return notifyError(new JsonError(e.getMessage()));
        }

        return new JobResult<>(universalTicketBrandConfiguration, null);
    }

    private JobResult<UniversalTicketBrandConfiguration> notifyError(Error error) {
        BrandDataError brandDataError = new BrandDataError(BrandDataError.CODE_FAILED_GETTING_TICKET_FACE_CONFIG, error);
        return new JobResult<>(null, brandDataError);
    }
}
