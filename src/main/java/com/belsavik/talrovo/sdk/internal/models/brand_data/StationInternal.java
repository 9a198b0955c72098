/*
 * Immutable internal model of a station: its id, four name or zone strings, a sub-brand, optional
 * coordinates, two flags and a map of external ids. Instances are normally made by the nested
 * Builder. build fills any unset string through StringUtils.getNonNullString, turns null flags
 * into false and replaces a missing external-id map with an empty one. getStation projects the
 * object onto the public Station model, leaving the external ids behind. equals and hashCode use
 * all eleven fields.
 */
package com.belsavik.talrovo.sdk.internal.models.brand_data;

import com.belsavik.talrovo.sdk.helpers.StringUtils;
import com.belsavik.talrovo.sdk.models.brand_data.Station;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class StationInternal {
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
     * Latitude and longitude may each be null, because build passes them through unchanged and no
     * default is applied.
     */
    @Nullable
    private final BigDecimal lat;
    @Nullable
    private final BigDecimal lon;
    private final boolean hidden;
    private final boolean important;
    /**
     * Never null after build, because an unset map becomes Collections.emptyMap(), which is
     * immutable.
     */
    @Nonnull
    private final Map<String, String> externalIds;

    /**
     * The constructor applies no defaults. Callers that bypass the Builder must supply non-null
     * strings and a non-null map themselves.
     */
    public StationInternal(
            @Nonnull final Integer stationId, @Nonnull final String name,
            @Nonnull final String shortName, @Nonnull final String longName,
            @Nonnull final String zoneId, @Nonnull final String subBrand,
            @Nullable final BigDecimal lat, @Nullable final BigDecimal lon,
            final boolean hidden, final boolean important,
            @Nonnull final Map<String, String> externalIds) {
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
        this.externalIds = externalIds;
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

    @Nonnull
    public Map<String, String> getExternalIds() {
        return externalIds;
    }

    /**
     * Each call builds a new Station from ten of the fields, in constructor order. externalIds is
     * the only field not passed on, so the public model does not carry external ids.
     */
    public @Nonnull
    Station getStation() {
        return new Station(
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

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final StationInternal that = (StationInternal) o;
        // The cheap primitive flags are compared first. After that, Objects.equals treats two null
        // coordinates as equal, so two stations both lacking lat match on that field.
        return hidden == that.hidden &&
                important == that.important &&
                Objects.equals(stationId, that.stationId) &&
                Objects.equals(name, that.name) &&
                Objects.equals(shortName, that.shortName) &&
                Objects.equals(longName, that.longName) &&
                Objects.equals(zoneId, that.zoneId) &&
                Objects.equals(subBrand, that.subBrand) &&
                Objects.equals(lat, that.lat) &&
                Objects.equals(lon, that.lon) &&
                Objects.equals(externalIds, that.externalIds);
    }

    @Override
    public int hashCode() {
        // This hashes the same eleven fields that equals compares, with the primitive flags boxed.
        // That keeps equal stations hashing alike even when coordinates are null.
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
                important,
                externalIds);
    }

    /**
     * Only stationId is required, and it is fixed at construction. Every other value is optional
     * and may be set in any order through chained setters, with defaults applied only when build
     * runs.
     */
    public static class Builder {
        @Nonnull
        private final Integer stationId;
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
        @Nullable
        private Boolean hidden;
        @Nullable
        private Boolean important;
        @Nullable
        private Map<String, String> externalIds;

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

        /**
         * The parameter is marked non-null, but it is still optional. If this setter is never
         * called, build substitutes an empty map.
         */
        @Nonnull
        public Builder setExternalIds(@Nonnull final Map<String, String> externalIds) {
            this.externalIds = externalIds;
            return this;
        }

        @Nonnull
        public StationInternal build() {
            // This resolves every optional value. The five strings go through getNonNullString,
            // and lat and lon stay as given. A flag set to null or false becomes false, while
            // Boolean.TRUE gives true. A missing externalIds becomes an empty map.
            return new StationInternal(
                    stationId,
                    StringUtils.getNonNullString(name),
                    StringUtils.getNonNullString(shortName),
                    StringUtils.getNonNullString(longName),
                    StringUtils.getNonNullString(zoneId),
                    StringUtils.getNonNullString(subBrand),
                    lat,
                    lon,
                    Boolean.TRUE.equals(hidden),
                    Boolean.TRUE.equals(important),
                    externalIds == null ? Collections.emptyMap() : externalIds);
        }
    }
}
