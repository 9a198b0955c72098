package com.belsavik.talrovo.sdk.platform.geolocation;

import com.belsavik.talrovo.sdk.internal.models.geolocation.GeolocationData;

import javax.annotation.Nullable;

/**
 * Service providing access to the geolocation capabilities of the platform.
 */
public interface PlatformGeolocationService {
    /**
     * Retrieves the last known geolocation data from the platform.
     * @return The last known geolocation data, or null if the platform cannot provide it
     */
    @Nullable
    GeolocationData getLastKnownLocation();

    /**
     * Ignites geolocation update.
     */
    void requestLocationUpdate();
}
