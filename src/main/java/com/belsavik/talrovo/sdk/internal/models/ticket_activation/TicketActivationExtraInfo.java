package com.belsavik.talrovo.sdk.internal.models.ticket_activation;

import com.belsavik.talrovo.sdk.internal.models.geolocation.GeolocationData;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * Extra information related to a ticket activation record.
 */
public class TicketActivationExtraInfo {
    
    /**
     * Optional {@link GeolocationData} where ticket activation occurred.
     */
    @Nullable
    private final GeolocationData geolocationData;
    
    /**
     * Builds extra info with no geolocation; it equals an instance built with a null
     * GeolocationData.
     */
    public TicketActivationExtraInfo() {
        this.geolocationData = null;
    }
    
    public TicketActivationExtraInfo(@Nullable GeolocationData geolocationData) {
        this.geolocationData = geolocationData;
    }
    
    /**
     * Geolocation data of the time when ticket activation occurred.
     *
     * Can be null if no data was made available.
     *
     * @return {@link GeolocationData}, or null.
     */
    @Nullable
    public GeolocationData getGeolocationData() {
        return geolocationData;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Classes are compared exactly, so a subclass instance never equals a plain
        // TicketActivationExtraInfo.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final TicketActivationExtraInfo that = (TicketActivationExtraInfo) o;
        // Two instances are equal when both geolocations are null or equal.
        return Objects.equals(geolocationData, that.geolocationData);
    }
    
    @Override
    public int hashCode() {
        return Objects.hash(geolocationData);
    }
}
