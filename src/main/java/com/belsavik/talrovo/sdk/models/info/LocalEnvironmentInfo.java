/*
 * Immutable snapshot of app, build and device details: fourteen values, every one but appId marked
 * @Nonnull. The constructor is private, so instances come only from the nested Builder, whose
 * fields start as null and are forwarded unchanged by build. Callers must set all thirteen values
 * other than appId before building for the getters' @Nonnull contracts to hold. deviceDate is the
 * one mutable type, and its getter goes through CopyUtils.nullableCopyOf. equals and hashCode
 * cover all fourteen fields.
 */
package com.belsavik.talrovo.sdk.models.info;

import com.belsavik.talrovo.sdk.helpers.CopyUtils;

import java.util.Date;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class LocalEnvironmentInfo {

    @Nonnull
    private final String appBuildNumber;
    /**
     * The only field allowed to be null, and so the only one callers may leave unset on the
     * Builder.
     */
    @Nullable
    private final String appId;
    @Nonnull
    private final String appVersion;
    @Nonnull
    private final String brandId;
    @Nonnull
    private final String buildStage;
    @Nonnull
    private final String clientId;
    @Nonnull
    private final String deviceId;
    @Nonnull
    private final String deviceModel;
    @Nonnull
    private final String locale;
    @Nonnull
    private final String platformName;
    @Nonnull
    private final String sdkVersion;
    /**
     * java.util.Date stores only an instant, so the device's zone is kept separately in
     * deviceTimeZone.
     */
    @Nonnull
    private final Date deviceDate;
    @Nonnull
    private final String deviceTimeZone;
    @Nonnull
    private final String userAgent;

    /**
     * Reached only through Builder.build; stores every argument as passed, without checks.
     */
    private LocalEnvironmentInfo(@Nonnull final String appBuildNumber,
                                 @Nullable final String appId,
                                 @Nonnull final String appVersion,
                                 @Nonnull final String brandId,
                                 @Nonnull final String buildStage,
                                 @Nonnull final String clientId,
                                 @Nonnull final String deviceId,
                                 @Nonnull final String deviceModel,
                                 @Nonnull final String locale,
                                 @Nonnull final String platformName,
                                 @Nonnull final String sdkVersion,
                                 @Nonnull final Date deviceDate,
                                 @Nonnull final String deviceTimeZone,
                                 @Nonnull final String userAgent) {
        this.appBuildNumber = appBuildNumber;
        this.appId = appId;
        this.appVersion = appVersion;
        this.brandId = brandId;
        this.buildStage = buildStage;
        this.clientId = clientId;
        this.deviceId = deviceId;
        this.deviceModel = deviceModel;
        this.locale = locale;
        this.platformName = platformName;
        this.sdkVersion = sdkVersion;
        this.deviceDate = deviceDate;
        this.deviceTimeZone = deviceTimeZone;
        this.userAgent = userAgent;
    }

    @Nonnull
    public String getAppBuildNumber() {
        return appBuildNumber;
    }

    @Nullable
    public String getAppId() {
        return appId;
    }

    @Nonnull
    public String getAppVersion() {
        return appVersion;
    }

    @Nonnull
    public String getBrandId() {
        return brandId;
    }

    @Nonnull
    public String getBuildStage() {
        return buildStage;
    }

    @Nonnull
    public String getClientId() {
        return clientId;
    }

    @Nonnull
    public String getDeviceId() {
        return deviceId;
    }

    @Nonnull
    public String getDeviceModel() {
        return deviceModel;
    }

    @Nonnull
    public String getLocale() {
        return locale;
    }

    @Nonnull
    public String getPlatformName() {
        return platformName;
    }

    @Nonnull
    public String getSdkVersion() {
        return sdkVersion;
    }

    @Nonnull
    public Date getDeviceDate() {
        // Returns what CopyUtils.nullableCopyOf produces from the stored Date rather than the
        // field itself.
        return CopyUtils.nullableCopyOf(deviceDate);
    }

    @Nonnull
    public String getDeviceTimeZone() {
        return deviceTimeZone;
    }

    @Nonnull
    public String getUserAgent() {
        return userAgent;
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        // Matching on getClass rather than instanceof keeps subclasses from equalling this type.
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        final LocalEnvironmentInfo that = (LocalEnvironmentInfo) object;
        // Date.equals compares millisecond instants, so two snapshots whose Date objects are
        // different instances holding the same time still match.
        return Objects.equals(appBuildNumber, that.appBuildNumber)
                && Objects.equals(appId, that.appId)
                && Objects.equals(appVersion, that.appVersion)
                && Objects.equals(brandId, that.brandId)
                && Objects.equals(buildStage, that.buildStage)
                && Objects.equals(clientId, that.clientId)
                && Objects.equals(deviceId, that.deviceId)
                && Objects.equals(deviceModel, that.deviceModel)
                && Objects.equals(locale, that.locale)
                && Objects.equals(platformName, that.platformName)
                && Objects.equals(sdkVersion, that.sdkVersion)
                && Objects.equals(deviceDate, that.deviceDate)
                && Objects.equals(deviceTimeZone, that.deviceTimeZone)
                && Objects.equals(userAgent, that.userAgent);
    }

    @Override
    public int hashCode() {
        // Hashes the same fourteen fields equals compares; the Date contributes a hash derived
        // from its time value, which keeps the hashes of equal snapshots equal.
        return Objects.hash(appBuildNumber, appId, appVersion, brandId, buildStage, clientId,
                deviceId, deviceModel, locale, platformName, sdkVersion, deviceDate, deviceTimeZone,
                userAgent);
    }

    /**
     * Mutable, chainable builder. Every setter returns this same instance, setters may be called
     * in any order, and a repeated call replaces the earlier value. build can run more than once,
     * each time making a new snapshot from the current values.
     */
    public static class Builder {

        /**
         * None of these fields has a default; any field not set stays null until build.
         */
        private String appBuildNumber;
        private String appId;
        private String appVersion;
        private String brandId;
        private String buildStage;
        private String clientId;
        private String deviceId;
        private String deviceModel;
        private String locale;
        private String platformName;
        private String sdkVersion;
        private Date deviceDate;
        private String deviceTimeZone;
        private String userAgent;

        public Builder setAppBuildNumber(final String appBuildNumber) {
            this.appBuildNumber = appBuildNumber;
            return this;
        }

        public Builder setAppId(final String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppVersion(final String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setBrandId(final String brandId) {
            this.brandId = brandId;
            return this;
        }

        public Builder setBuildStage(final String buildStage) {
            this.buildStage = buildStage;
            return this;
        }

        public Builder setClientId(final String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder setDeviceId(final String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setDeviceModel(final String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        public Builder setLocale(final String locale) {
            this.locale = locale;
            return this;
        }

        public Builder setPlatformName(final String platformName) {
            this.platformName = platformName;
            return this;
        }

        public Builder setSdkVersion(final String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        /**
         * Stores the reference given, so changes the caller makes to that Date before build are
         * seen by the built snapshot.
         */
        public Builder setDeviceDate(final Date deviceDate) {
            this.deviceDate = deviceDate;
            return this;
        }

        public Builder setDeviceTimeZone(final String deviceTimeZone) {
            this.deviceTimeZone = deviceTimeZone;
            return this;
        }

        public Builder setUserAgent(final String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        /**
         * Passes all fourteen current values to the private constructor in its parameter order,
         * with no validation or defaulting. The matching order matters because thirteen of the
         * parameters are Strings, so swapping two would still compile yet store each value under
         * the other's getter.
         */
        public LocalEnvironmentInfo build() {
            return new LocalEnvironmentInfo(
                    appBuildNumber,
                    appId,
                    appVersion,
                    brandId,
                    buildStage,
                    clientId,
                    deviceId,
                    deviceModel,
                    locale,
                    platformName,
                    sdkVersion,
                    deviceDate,
                    deviceTimeZone,
                    userAgent);
        }
    }
}
