/*
 * Gathers a fresh description of the app, device, brand and SDK on each call. It reads the device
 * id first and stops with an error if that fails. Otherwise it fills a builder from the platform
 * info, the app id job, the clock, the default locale and time zone, and build constants. Nothing
 * is cached, so every execute reads the platform and runs the app id job again.
 */
package com.belsavik.talrovo.sdk.jobs.info.get;

import com.belsavik.talrovo.sdk.BuildInfo;
import com.belsavik.talrovo.sdk.error.sdk_info.SDKInfoError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetAppIdJob;
import com.belsavik.talrovo.sdk.models.info.LocalEnvironmentInfo;
import com.belsavik.talrovo.sdk.platform.info.PlatformInfo;
import com.belsavik.talrovo.sdk.platform.storage.Result;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.annotation.Nonnull;

/**
 * Describes the environment the SDK runs in: the app, the device, the brand and the SDK itself.
 */
public class GetLocalEnvironmentInfoUseCase implements UseCase<LocalEnvironmentInfo> {

    @Nonnull
    private final PlatformInfo platformInfo;
    @Nonnull
    private final GetAppIdJob getAppIdJob;
    @Nonnull
    private final CurrentTimeProvider currentTimeProvider;

    public GetLocalEnvironmentInfoUseCase(@Nonnull final PlatformInfo platformInfo,
                                          @Nonnull final GetAppIdJob getAppIdJob,
                                          @Nonnull final CurrentTimeProvider currentTimeProvider) {
        this.platformInfo = platformInfo;
        this.getAppIdJob = getAppIdJob;
        this.currentTimeProvider = currentTimeProvider;
    }

    /**
     * @return the environment, with no app id while the device has not signed in, or an {@link SDKInfoError} when
     * the device id can't be read.
     */
    @Nonnull
    @Override
    public JobResult<LocalEnvironmentInfo> execute() {
        // The device id is the only value whose failure ends the call, and it is read first, so a
        // failure costs no other platform reads.
        final Result<String> deviceId = platformInfo.getDeviceId();
        if (deviceId.hasFailed()) {
            return new JobResult<>(null, new SDKInfoError(
                    SDKInfoError.CODE_DEVICE_ID_NOT_FOUND, "Failed getting the device ID", deviceId.getFailure()));
        }

        final LocalEnvironmentInfo localEnvironmentInfo = new LocalEnvironmentInfo.Builder()
                .setAppBuildNumber(platformInfo.getAppBuildNumber())
                .setAppId(getAppIdJob.execute().getSuccess())
                .setAppVersion(platformInfo.getAppVersion())
                .setBrandId(platformInfo.getBrandId())
                .setBuildStage(platformInfo.getServerEnvironment())
                .setClientId(platformInfo.getClientId())
                .setDeviceId(deviceId.getSuccess())
                .setDeviceModel(platformInfo.getDeviceModel())
                .setLocale(Locale.getDefault().toString())
                .setPlatformName(platformInfo.getPlatformName())
                .setSdkVersion(BuildInfo.VERSION)
                .setDeviceDate(new Date(currentTimeProvider.provide()))
                .setDeviceTimeZone(TimeZone.getDefault().getID())
                .setUserAgent(String.format("%s/%s (%s; %s) %s/%s", platformInfo.getClientId(),
                        platformInfo.getAppVersion(), platformInfo.getPlatformNameAndVersion(),
                        platformInfo.getDeviceModel(), BuildInfo.NAME, BuildInfo.VERSION))
                .build();
        return new JobResult<>(localEnvironmentInfo, null);
    }
}
