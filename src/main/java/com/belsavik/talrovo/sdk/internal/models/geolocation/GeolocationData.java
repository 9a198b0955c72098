/*
 * Immutable holder for one location fix: latitude and longitude as doubles, accuracy as a float
 * and a long timestamp, set in the constructor and read through getters; it has no equals or
 * hashCode of its own, so instances compare by identity.
 */
package com.belsavik.talrovo.sdk.internal.models.geolocation;

/**
 * Where the device was: the platform's last known location, attached to ticket activations and top-ups.
 */
public class GeolocationData {

    private final double latitude;
    private final double longitude;
    /**
     * A float, narrower than the coordinates; GeolocationDataConverter casts the JSON double down
     * to fit.
     */
    private final float accuracy;
    private final long timestamp;

    public GeolocationData(final double latitude, final double longitude, final float accuracy, final long timestamp) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.timestamp = timestamp;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
