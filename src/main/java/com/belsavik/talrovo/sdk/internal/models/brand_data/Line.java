/*
 * Immutable model of a line: its id, name, optional list of station ids, sub-brand and two flags.
 * Instances come only from the nested Builder, because the constructor is private. Builder.build
 * turns unset optional values into concrete ones: the sub-brand goes through
 * StringUtils.getNonNullString, and each flag becomes a primitive. equals and hashCode cover all
 * six fields.
 */
package com.belsavik.talrovo.sdk.internal.models.brand_data;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;
import com.belsavik.talrovo.sdk.helpers.StringUtils;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Line {
    @Nonnull
    private final Integer id;
    @Nonnull
    private final String name;
    /**
     * May stay null when the builder never sets stations. In equals a null list and an empty list
     * do not match.
     */
    @Nullable
    private final List<Integer> stations;
    @Nonnull
    private final String subBrand;
    private final boolean ignoreForReachability;
    private final boolean virtualLine;

    private Line(
            @Nonnull final Integer id, @Nonnull final String name,
            @Nullable final List<Integer> stations, @Nonnull final String subBrand,
            final boolean ignoreForReachability, final boolean virtualLine) {
        this.id = id;
        this.name = name;
        // The incoming list goes through ImmutableLists.nullableCopyOf before it is stored.
        this.stations = ImmutableLists.nullableCopyOf(stations);
        this.subBrand = subBrand;
        this.ignoreForReachability = ignoreForReachability;
        this.virtualLine = virtualLine;
    }

    @Nonnull
    public Integer getId() {
        return id;
    }

    @Nonnull
    public String getName() {
        return name;
    }

    public boolean isIgnoreForReachability() {
        return ignoreForReachability;
    }

    public boolean isVirtualLine() {
        return virtualLine;
    }

    @Nonnull
    public String getSubBrand() {
        return subBrand;
    }

    @Nullable
    public List<Integer> getStations() {
        return stations;
    }

    @Override public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final Line line = (Line) o;

        if (ignoreForReachability != line.ignoreForReachability) {
            return false;
        }
        if (virtualLine != line.virtualLine) {
            return false;
        }
        if (!id.equals(line.id)) {
            return false;
        }
        if (!name.equals(line.name)) {
            return false;
        }
        // A null-aware comparison. If both lists are null the check passes. If only one is null,
        // or the lists differ in content, the lines are unequal.
        if (stations != null ? !stations.equals(line.stations) : line.stations != null) {
            return false;
        }
        return subBrand.equals(line.subBrand);
    }

    @Override public int hashCode() {
        int result = id.hashCode();
        result = 31 * result + name.hashCode();
        // A null list adds 0 here, which keeps hashCode consistent with the null-aware branch in
        // equals.
        result = 31 * result + (stations != null ? stations.hashCode() : 0);
        result = 31 * result + subBrand.hashCode();
        // Booleans add 1 or 0 before the next multiply. For example, a true ignore flag and a
        // false virtual flag add 1 and then 0.
        result = 31 * result + (ignoreForReachability ? 1 : 0);
        result = 31 * result + (virtualLine ? 1 : 0);
        return result;
    }

    /**
     * Collects a line's values. id and name are required up front, and every other value may stay
     * unset. Each setter returns this so calls can be chained. Each build call creates a new Line
     * from the builder's current values.
     */
    public static class Builder {
        @Nonnull
        private Integer id;
        @Nonnull
        private String name;
        @Nullable
        private String subBrand;
        @Nullable
        private List<Integer> stations;
        @Nullable
        private Boolean ignoreForReachability;
        @Nullable
        private Boolean virtualLine;

        public Builder(@Nonnull final Integer id, @Nonnull final String name) {
            this.id = id;
            this.name = name;
        }

        public Builder setSubBrand(@Nullable final String subBrand) {
            this.subBrand = subBrand;
            return this;
        }

        public Builder setStations(@Nullable final List<Integer> stations) {
            this.stations = stations;
            return this;
        }

        public Builder setIgnoreForReachability(@Nullable final Boolean ignoreForReachability) {
            this.ignoreForReachability = ignoreForReachability;
            return this;
        }

        public Builder setVirtualLine(@Nullable final Boolean virtualLine) {
            this.virtualLine = virtualLine;
            return this;
        }

        public Line build() {
            // Boolean.TRUE.equals turns an unset (null) or false flag into false, and only an
            // explicit true gives true. So setIgnoreForReachability(null) builds the same line as
            // never calling it.
            return new Line(
                    id,
                    name,
                    stations,
                    StringUtils.getNonNullString(subBrand),
                    Boolean.TRUE.equals(ignoreForReachability),
                    Boolean.TRUE.equals(virtualLine));
        }
    }
}
