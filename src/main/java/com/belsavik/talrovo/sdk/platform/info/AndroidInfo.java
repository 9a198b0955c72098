/*
 * Answers PlatformInfo queries on Android from the OS build constants, the host application's
 * package data and values passed in at construction. The device id is delegated to the injected
 * AndroidDeviceIdSupplier and wrapped in a Result. The app version and build number both look up
 * the package named by getClientId through the PackageManager, and each falls back to "unknown"
 * when that lookup fails. All fields are final and nothing is cached, so every call reads fresh
 * values.
 */
package com.belsavik.talrovo.sdk.platform.info;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;

import com.belsavik.talrovo.sdk.platform.storage.Result;

public class AndroidInfo implements PlatformInfo {

    private final Application application;
    private final AndroidDeviceIdSupplier androidDeviceIdSupplier;
    private final String brandId;
    private final String serverEnvironment;

    public AndroidInfo(
            Application application,
            AndroidDeviceIdSupplier androidDeviceIdSupplier,
            String brandId,
            String serverEnvironment
    ) {
        this.application = application;
        this.androidDeviceIdSupplier = androidDeviceIdSupplier;
        this.brandId = brandId;
        this.serverEnvironment = serverEnvironment;
    }

    @Override
    public Platform getPlatform() {
        return Platform.ANDROID;
    }

    @Override
    public String getPlatformName() {
        return getPlatform().getName();
    }

    @Override
    public String getPlatformVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getPlatformNameAndVersion() {
        // Joins the platform name and version with a single space, in that order.
        return String.format("%s %s", getPlatformName(), getPlatformVersion());
    }

    @Override
    public String getDeviceModel() {
        // A null manufacturer or model is replaced by "Unknown", so the result never contains the
        // text "null"; for example, a null manufacturer with model "X1" gives "Unknown X1".
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (manufacturer == null) {
            manufacturer = "Unknown";
        }
        if (model == null) {
            model = "Unknown";
        }
        return manufacturer + " " + model;
    }

    @Override
    public String getBrandId() {
        return brandId;
    }

    @Override
    public String getServerEnvironment() {
        return serverEnvironment;
    }

    @Override
    public Result<String> getDeviceId() {
        // The supplier's value is wrapped unchanged, with null as the Result's second argument.
        return new Result<>(androidDeviceIdSupplier.get(), null);
    }

    /**
     * The Bundle ID (iOS) or package name (Android) of the app being used
     */
    @Override
    public String getClientId() {
        return application.getPackageName();
    }

    @Override
    public String getAppVersion() {
        // Starts as null so that both a failed lookup and a null versionName end in the same
        // "unknown" fallback.
        String versionName = null;
        try {
            versionName = application
                    .getPackageManager()
                    .getPackageInfo(getClientId(), 0)
                    .versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Do nothing, we will just default to "unknown"
        }
        return versionName == null ? "unknown" : versionName;
    }

    @Override
    public String getAppBuildNumber() {
        // versionCode is a primitive int boxed into this Integer, so the value stays null only
        // when getPackageInfo throws; a code of 42 gives "42".
        Integer versionCode = null;
        try {
            versionCode = application
                    .getPackageManager()
                    .getPackageInfo(getClientId(), 0)
                    .versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Do nothing, we will just default to "unknown"
        }
        return versionCode != null ? versionCode.toString() : "unknown";
    }
}
