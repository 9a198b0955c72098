/*
 * Immutable holder for eleven optional strings that describe where an error came from.
 * ErrorForLogging carries one, and EnvironmentDetailsConverter maps it to and from JSON. Values
 * are set once in the constructor and never checked, so any of them may be null. equals and
 * hashCode compare all eleven, so two instances built from the same values are interchangeable.
 */
package com.belsavik.talrovo.sdk.internal.models.error_logging;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * The app, device and SDK an error was logged from, as sent with each error to the error log.
 */
public class EnvironmentDetails {

    /**
     * Each field is final and nullable, with no default value, so a value never supplied stays
     * null rather than becoming an empty string.
     */
    @Nullable private final String appId;
    @Nullable private final String appVersion;
    @Nullable private final String brandId;
    @Nullable private final String clientId;
    @Nullable private final String deviceModel;
    @Nullable private final String deviceId;
    @Nullable private final String platformName;
    @Nullable private final String reportingChannel;
    @Nullable private final String sdkVersion;
    @Nullable private final String deviceTimeZone;
    @Nullable private final String trafficSource;

    /**
     * Every parameter is a String, so the compiler can't catch two swapped arguments; callers such
     * as EnvironmentDetailsConverter must pass them in exactly this order.
     */
    public EnvironmentDetails(
            @Nullable final String appId,
            @Nullable final String appVersion,
            @Nullable final String brandId,
            @Nullable final String clientId,
            @Nullable final String deviceModel,
            @Nullable final String deviceId,
            @Nullable final String platformName,
            @Nullable final String reportingChannel,
            @Nullable final String sdkVersion,
            @Nullable final String deviceTimeZone,
            @Nullable final String trafficSource) {
        this.appId = appId;
        this.appVersion = appVersion;
        this.brandId = brandId;
        this.clientId = clientId;
        this.deviceModel = deviceModel;
        this.deviceId = deviceId;
        this.platformName = platformName;
        this.reportingChannel = reportingChannel;
        this.sdkVersion = sdkVersion;
        this.deviceTimeZone = deviceTimeZone;
        this.trafficSource = trafficSource;
    }

    @Nullable
    public String getAppId() {
        return appId;
    }

    @Nullable
    public String getAppVersion() {
        return appVersion;
    }

    @Nullable
    public String getBrandId() {
        return brandId;
    }

    @Nullable
    public String getClientId() {
        return clientId;
    }

    @Nullable
    public String getDeviceModel() {
        return deviceModel;
    }

    @Nullable
    public String getDeviceId() {
        return deviceId;
    }

    @Nullable
    public String getPlatformName() {
        return platformName;
    }

    @Nullable
    public String getReportingChannel() {
        return reportingChannel;
    }

    @Nullable
    public String getSdkVersion() {
        return sdkVersion;
    }

    @Nullable
    public String getDeviceTimeZone() {
        return deviceTimeZone;
    }

    @Nullable
    public String getTrafficSource() {
        return trafficSource;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final EnvironmentDetails that = (EnvironmentDetails) o;
        return Objects.equals(appId, that.appId)
                && Objects.equals(appVersion, that.appVersion)
                && Objects.equals(brandId, that.brandId)
                && Objects.equals(clientId, that.clientId)
                && Objects.equals(deviceModel, that.deviceModel)
                && Objects.equals(deviceId, that.deviceId)
                && Objects.equals(platformName, that.platformName)
                && Objects.equals(reportingChannel, that.reportingChannel)
                && Objects.equals(sdkVersion, that.sdkVersion)
                && Objects.equals(deviceTimeZone, that.deviceTimeZone)
                && Objects.equals(trafficSource, that.trafficSource);
    }

    @Override
    public int hashCode() {
        return Objects.hash(appId, appVersion, brandId, clientId, deviceModel, deviceId, platformName,
                reportingChannel, sdkVersion, deviceTimeZone, trafficSource);
    }
}
