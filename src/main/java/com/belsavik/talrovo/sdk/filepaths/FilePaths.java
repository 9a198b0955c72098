package com.belsavik.talrovo.sdk.filepaths;

import java.io.File;

import javax.annotation.Nonnull;

/**
 * The absolute paths of the SDK's plain (unencrypted) folders, kept per brand under the Talrovo directory.
 */
public class FilePaths {

    static final String TEMPLATES_FOLDER_NAME = "templates";

    @Nonnull
    private final String pathToTalrovoDirectory;
    @Nonnull
    private final String brandId;

    public FilePaths(@Nonnull final String pathToTalrovoDirectory, @Nonnull final String brandId) {
        this.pathToTalrovoDirectory = pathToTalrovoDirectory;
        this.brandId = brandId;
    }

    /**
     * @return the folder the brand's ticket face templates are unzipped into:
     * {@code <Talrovo directory>/<brand id>/templates}.
     */
    @Nonnull
    public String getTemplatesDirectoryPath() {
        // Built from File parts, so the platform's separator is used. A relative Talrovo directory
        // path is resolved against the working directory, so the result is always absolute.
        return new File(new File(pathToTalrovoDirectory, brandId), TEMPLATES_FOLDER_NAME).getAbsolutePath();
    }
}
