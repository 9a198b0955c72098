package com.belsavik.talrovo.sdk.platform.info;

import android.content.Context;
import android.provider.Settings;

/*
 * Retrieves the device Id from the OS, falling back to a default value when the OS value is missing or known to be bad.
 */
public class AndroidDeviceIdSupplier {

    private static final String BAD_VALUE_1 = "9774d56d682e549c";
    private static final String BAD_VALUE_2 = "1234567890ABCDEF";
    private static final String DEFAULT_ANDROID_ID = "9264d56f6e1ec41e";

    private final Context applicationContext;

    AndroidDeviceIdSupplier(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Returns the secure Android ID. If the lookup yields null or exactly matches one of the two
     * rejected values (case-sensitive), DEFAULT_ANDROID_ID is returned instead.
     */
    public String get() {
        String deviceId = Settings.Secure.getString(applicationContext.getContentResolver(), "android_id");
        if (deviceId == null || deviceId.equals(BAD_VALUE_1) || deviceId.equals(BAD_VALUE_2)) {
            return DEFAULT_ANDROID_ID;
        }
        return deviceId;
    }
}
