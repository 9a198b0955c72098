/*
 * Immutable record of a station: an integer id, five name or zone strings, optional latitude and
 * longitude, and two flags. Callers either use the public constructor directly or go through the
 * nested Builder. The Builder takes only the id up front and lets any other field be set in any
 * order. At build time it routes every string through StringUtils.getNonNullString and turns unset
 * or null flags into false. equals and hashCode cover all ten fields.
 */
package com.belsavik.talrovo.sdk.models.brand_data;

import com.belsavik.talrovo.sdk.helpers.StringUtils;

import java.math.BigDecimal;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Station {

    @Nonnull
    private final Integer stationId;
    @Nonnull
    private final String name;
    @Nonnull
    private final String shortName;
    @Nonnull
    private final String longName;
    @Nonnull
    private final String zoneId;
    @Nonnull
    private final String subBrand;
    /**
     * Latitude and longitude are optional and are compared with BigDecimal.equals, which also
     * checks scale, so a latitude of 1.0 and one of 1.00 make two stations unequal.
     */
    @Nullable
    private final BigDecimal lat;
    @Nullable
    private final BigDecimal lon;
    /**
     * Primitive flags cannot be null; when the caller leaves them unset, the Builder decides their
     * value.
     */
    private final boolean hidden;
    private final boolean important;

    public Station(
        @Nonnull final Integer stationId,
        @Nonnull final String name,
        @Nonnull final String shortName,
        @Nonnull final String longName,
        @Nonnull final String zoneId,
        @Nonnull final String subBrand,
        @Nullable final BigDecimal lat,
        @Nullable final BigDecimal lon,
        final boolean hidden,
        final boolean important) {
        this.stationId = stationId;
        this.name = name;
        this.shortName = shortName;
        this.longName = longName;
        this.zoneId = zoneId;
        this.subBrand = subBrand;
        this.lat = lat;
        this.lon = lon;
        this.hidden = hidden;
        this.important = important;
    }

    @Nonnull
    public Integer getStationId() {
        return stationId;
    }

    @Nonnull
    public String getName() {
        return name;
    }

    @Nonnull
    public String getShortName() {
        return shortName;
    }

    @Nonnull
    public String getLongName() {
        return longName;
    }

    @Nonnull
    public String getZoneId() {
        return zoneId;
    }

    @Nonnull
    public String getSubBrand() {
        return subBrand;
    }

    @Nullable
    public BigDecimal getLat() {
        return lat;
    }

    @Nullable
    public BigDecimal getLon() {
        return lon;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isImportant() {
        return important;
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        final Station station = (Station) object;
        // The primitive flags are compared first with ==, then each object field with
        // Objects.equals, so two stations match only when all ten fields agree.
        return hidden == station.hidden &&
            important == station.important &&
            Objects.equals(stationId, station.stationId) &&
            Objects.equals(name, station.name) &&
            Objects.equals(shortName, station.shortName) &&
            Objects.equals(longName, station.longName) &&
            Objects.equals(zoneId, station.zoneId) &&
            Objects.equals(subBrand, station.subBrand) &&
            Objects.equals(lat, station.lat) &&
            Objects.equals(lon, station.lon);
    }

    @Override
    public int hashCode() {
        return Objects.hash(
            stationId,
            name,
            shortName,
            longName,
            zoneId,
            subBrand,
            lat,
            lon,
            hidden,
            important);
    }

    /**
     * Mutable, chainable builder. Each setter returns this same instance, and a later call to a
     * setter replaces the earlier value. build can be called more than once, each time making a
     * new Station from the current values.
     */
    public static class Builder {

        @Nullable
        private String name;
        @Nullable
        private String shortName;
        @Nullable
        private String longName;
        @Nullable
        private String zoneId;
        @Nullable
        private String subBrand;
        @Nullable
        private BigDecimal lat;
        @Nullable
        private BigDecimal lon;
        /**
         * Boxed so that "never set" (null) can be told apart here; build collapses that case to
         * false.
         */
        @Nullable
        private Boolean hidden;
        @Nullable
        private Boolean important;
        /**
         * The only value the builder requires; it is fixed in the constructor and never changed.
         */
        @Nonnull
        private final Integer stationId;

        @Nonnull
        public Builder(@Nonnull final Integer stationId) {
            this.stationId = stationId;
        }

        @Nonnull
        public Builder setName(@Nullable final String name) {
            this.name = name;
            return this;
        }

        @Nonnull
        public Builder setShortName(@Nullable final String shortName) {
            this.shortName = shortName;
            return this;
        }

        @Nonnull
        public Builder setLongName(@Nullable final String longName) {
            this.longName = longName;
            return this;
        }

        @Nonnull
        public Builder setZoneId(@Nullable final String zoneId) {
            this.zoneId = zoneId;
            return this;
        }

        @Nonnull
        public Builder setSubBrand(@Nullable final String subBrand) {
            this.subBrand = subBrand;
            return this;
        }

        @Nonnull
        public Builder setLat(@Nullable final BigDecimal lat) {
            this.lat = lat;
            return this;
        }

        @Nonnull
        public Builder setLon(@Nullable final BigDecimal lon) {
            this.lon = lon;
            return this;
        }

        /**
         * Accepts null, which build treats the same as false.
         */
        @Nonnull

        public Builder setHidden(@Nullable final Boolean hidden) {
            this.hidden = hidden;
            return this;
        }

        @Nonnull

        public Builder setImportant(@Nullable final Boolean important) {
            this.important = important;
            return this;
        }

        @Nonnull
        public Station build() {
            return new Station(
                stationId,
                StringUtils.getNonNullString(name),
                StringUtils.getNonNullString(shortName),
                StringUtils.getNonNullString(longName),
                StringUtils.getNonNullString(zoneId),
                StringUtils.getNonNullString(subBrand),
                lat,
                lon,
                Boolean.TRUE.equals(hidden),
                Boolean.TRUE.equals(important));
        }
    }
}
