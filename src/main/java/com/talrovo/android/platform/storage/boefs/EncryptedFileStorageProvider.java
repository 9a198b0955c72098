package com.talrovo.android.platform.storage.boefs;

import android.content.Context;

import androidx.annotation.NonNull;

import com.talrovo.android.utils.FileUtils;
import com.talrovo.platform.reporting.ICrashReportingService;

/**
 * Builds the legacy {@link EncryptedFileStorage} of one container (brand and build stage) of the app's private
 * storage, with its file names obfuscated with the device's unique id.
 */
public class EncryptedFileStorageProvider {
    private final Context context;
    private final FileUtils fileUtils;
    private final String brandId;
    private final String buildStage;
    private final String uniqueId;

    public EncryptedFileStorageProvider(
            @NonNull Context context, @NonNull FileUtils fileUtils, @NonNull String brandId,
            @NonNull String buildStage, @NonNull String uniqueId) {
        this.context = context;
        this.fileUtils = fileUtils;
        this.brandId = brandId;
        this.buildStage = buildStage;
        this.uniqueId = uniqueId;
    }

    @NonNull
    public EncryptedFileStorage provide() {
        // Trapped exceptions go to the Android log.
        final ICrashReportingService crashReportingService = new LogCrashReportingService();
        final PlatformInfo platformInfo = new PlatformInfo(brandId, buildStage, uniqueId);
        final DataDigesterSHA256.Factory dataDigesterSHA256Factory = new DataDigesterSHA256.Factory();
        final BytesFileStorage fileStorage = new ObfuscatedFileStorage(
                new SimpleFileStorage(context.getApplicationContext(), crashReportingService, fileUtils),
                new StringObfuscator(platformInfo, dataDigesterSHA256Factory, crashReportingService));
        return new EncryptedFileStorage(fileStorage, platformInfo, dataDigesterSHA256Factory, crashReportingService);
    }
}
