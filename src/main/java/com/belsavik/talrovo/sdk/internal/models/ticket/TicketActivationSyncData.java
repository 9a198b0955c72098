/*
 * Carries one activation's start value and an optional geolocation as an immutable pair, built
 * directly or through a Builder that collects the geolocation first and takes the start value only
 * as the argument of build, so it cannot be left out. equals and hashCode use both fields.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.internal.models.geolocation.GeolocationData;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class TicketActivationSyncData {

    private final long activationStart;
    @Nullable
    private final GeolocationData geolocation;

    public TicketActivationSyncData(final long activationStart,
                                    @Nullable final GeolocationData geolocation) {
        this.activationStart = activationStart;
        this.geolocation = geolocation;
    }

    public long getActivationStart() {
        return activationStart;
    }

    @Nullable
    public GeolocationData getGeolocation() {
        return geolocation;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final TicketActivationSyncData that = (TicketActivationSyncData) o;
        return activationStart == that.activationStart &&
                Objects.equals(geolocation, that.geolocation);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the long; a null geolocation adds 0 to the combined hash.
        return Objects.hash(activationStart, geolocation);
    }


    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Holds only the optional part; build can be called several times with different start values,
     * each call returning a new instance that shares the same geolocation reference.
     */
    public static class Builder {
        @Nullable
        private GeolocationData geolocation;

        @Nonnull
        public Builder setGeolocation(@Nullable final GeolocationData geolocation) {
            this.geolocation = geolocation;
            return this;
        }

        @Nonnull
        public TicketActivationSyncData build(final long activationStart) {
            return new TicketActivationSyncData(activationStart, geolocation);
        }
    }
}
