package com.belsavik.talrovo.sdk.jobs.authentication;

import javax.annotation.Nonnull;

/**
 * The keys under which the device's broker credentials (its app id and password) are kept in the credential
 * storage.
 */
public enum DeviceAccountFilenames {
    APP_ID("appId"),
    APP_PASSWORD("appPassword");

    /**
     * Saved values are stored under these strings, so changing one leaves credentials already
     * saved under the old key behind.
     */
    @Nonnull
    public final String fileName;

    DeviceAccountFilenames(@Nonnull final String fileName) {
        this.fileName = fileName;
    }
}
