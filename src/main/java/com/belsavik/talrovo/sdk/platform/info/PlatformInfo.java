package com.belsavik.talrovo.sdk.platform.info;

import com.belsavik.talrovo.sdk.platform.storage.Result;

/**
 * Describes the host platform and app to the SDK. In AndroidInfo, getClientId returns the package
 * name, and unreadable app versions come back as "unknown" rather than null.
 */
public interface PlatformInfo {

    /**
     * @return the platform this client is running on.
     */
    Platform getPlatform();

    /**
     * @return the name of the platform this client is running on.
     */
    String getPlatformName();

    /**
     * @return the version of the platform this client is running on.
     */
    String getPlatformVersion();

    /**
     * @return a human readable string for the platform name and version.
     */
    String getPlatformNameAndVersion();

    /**
     * @return a human readable string for the device model.
     */
    String getDeviceModel();

    /**
     * @return a human readable string for the brand id.
     */
    String getBrandId();

    /**
     * @return a human readable string for the server environment.
     */
    String getServerEnvironment();

    /**
     * Returns the device ID used for app instance identification.
     * @return The identifier of the device the application is running on.
     */
    Result<String> getDeviceId();

    /**
     * @return the client identifier.
     */
    String getClientId();

    /**
     * @return the application version of this client.
     */
    String getAppVersion();

    /**
     * @return the application build number of this client.
     */
    String getAppBuildNumber();
}
