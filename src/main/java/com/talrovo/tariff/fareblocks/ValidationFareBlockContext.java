/*
 * Holds a value-compared fare block context: a positive timestamp, optional line, direction,
 * station and sub-brand strings, and a set of hardcoded fare block ids. Instances come from the
 * six-argument constructor or from the nested Builder, whose build() calls that constructor, so
 * both paths share its timestamp check. equals, hashCode and toString all cover the same six
 * fields.
 */
package com.talrovo.tariff.fareblocks;

import com.talrovo.tariff.fareblocks.rules.FareBlockUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * The context needed to perform validation at a point in time, and some additional information regarding the transit
 * location and services at that location.
 */
public final class ValidationFareBlockContext implements FareBlockContext {

    private final long timestamp;
    private final String line;
    private final String direction;
    private final String station;
    private final String subBrand;
    /**
     * Holds whatever FareBlockUtils.immutableSet returns for the constructor argument, which is
     * null when a Builder never had any block added.
     */
    private final Set<Integer> hardcodedFareBlocks;

    /**
     * Creates a new FareBlockContext with the provided arguments.  Use {@link #builder()} to provide each parameter
     * independently.
     *
     * @param timestamp           the timestamp in millis
     * @param line                the optional line
     * @param direction           the optional direction
     * @param station             the optional station
     * @param subBrand            the optional subBrand
     * @param hardcodedFareBlocks the optional set of hardcoded fare blocks
     * @see com.talrovo.tariff.fareblocks.ValidationFareBlockContext.Builder
     */
    public ValidationFareBlockContext(long timestamp,
                                      String line,
                                      String direction,
                                      String station,
                                      String subBrand,
                                      Set<Integer> hardcodedFareBlocks) {

        // A zero or negative timestamp aborts construction with a NullPointerException, including
        // a Builder whose timestamp was never set, since its default is -1.
        if (timestamp <= 0) {
            throw new NullPointerException("Not a valid timestamp! " + timestamp);
        }

        this.timestamp = timestamp;
        this.line = line;
        this.direction = direction;
        this.station = station;
        this.subBrand = subBrand;
        this.hardcodedFareBlocks = FareBlockUtils.immutableSet(hardcodedFareBlocks);
    }

    /**
     * @return a builder pattern object to create a {@link ValidationFareBlockContext} object.
     */
    public static ValidationFareBlockContext.Builder builder() {
        return new ValidationFareBlockContext.Builder();
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    public String getLine() {
        return line;
    }

    public String getDirection() {
        return direction;
    }

    public String getStation() {
        return station;
    }

    public String getSubBrand() {
        return subBrand;
    }

    @Override
    public Set<Integer> getHardcodedFareBlocks() {
        return hardcodedFareBlocks;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ValidationFareBlockContext that = (ValidationFareBlockContext) o;

        // Fields are compared one by one, with Objects.equals so that two null strings count as
        // equal.
        if (timestamp != that.timestamp) {
            return false;
        }

        if (!Objects.equals(line, that.line)) {
            return false;
        }

        if (!Objects.equals(direction, that.direction)) {
            return false;
        }

        if (!Objects.equals(station, that.station)) {
            return false;
        }

        if (!Objects.equals(subBrand, that.subBrand)) {
            return false;
        }

        return Objects.equals(hardcodedFareBlocks, that.hardcodedFareBlocks);
    }

    @Override
    public int hashCode() {
        // Uses the same six fields as equals, so equal contexts hash alike; changing one method
        // without the other breaks HashMap and HashSet lookups.
        return Objects.hash(timestamp, line, direction, station, subBrand, hardcodedFareBlocks);
    }

    @Override
    public String toString() {
        return "ValidationContext(timestamp=" + this.getTimestamp() + ", line="
                + this.getLine() + ", direction=" + this.getDirection() + ", station="
                + this.getStation() + ", subBrand=" + this.getSubBrand() + ", hardcodedFareBlocks="
                + this.getHardcodedFareBlocks() + ")";
    }

    /**
     * Mutable collector for the constructor arguments, where each setter returns this for
     * chaining; its constructor is package-private, so other packages obtain it through builder().
     */
    public static class Builder {
        /**
         * -1 marks an unset timestamp; build() then fails the constructor's positive-timestamp
         * check, so timestamp must be given a positive value first.
         */
        private long timestamp = -1L;
        private String line;
        private String direction;
        private String station;
        private String subBrand;
        /**
         * Stays null until the first hardcoded block is added.
         */
        private Set<Integer> hardcodedFareBlocks;

        Builder() {
        }

        public Builder timestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder line(String line) {
            this.line = line;
            return this;
        }

        public Builder direction(String direction) {
            this.direction = direction;
            return this;
        }

        public Builder station(String station) {
            this.station = station;
            return this;
        }

        public Builder subBrand(String subBrand) {
            this.subBrand = subBrand;
            return this;
        }

        /**
         * Delegates to the varargs overload; because the set is a HashSet, an id added twice is
         * kept once, e.g. hardcodedFareBlocks(3, 5) then hardcodedFareBlock(3) leaves {3, 5}.
         */
        public Builder hardcodedFareBlock(int hardcodedFareBlock) {
            return hardcodedFareBlocks(hardcodedFareBlock);
        }

        public Builder hardcodedFareBlocks(int... hardcodedFareBlocks) {
            // Creates the set lazily and then adds, so repeated calls accumulate ids rather than
            // replacing them.
            if (this.hardcodedFareBlocks == null) {
                this.hardcodedFareBlocks = new HashSet<>();
            }

            for (int hardcodedFareBlock : hardcodedFareBlocks) {
                this.hardcodedFareBlocks.add(hardcodedFareBlock);
            }

            return this;
        }

        public Builder hardcodedFareBlocks(Collection<? extends Integer> hardcodedFareBlocks) {
            if (this.hardcodedFareBlocks == null) {
                this.hardcodedFareBlocks = new HashSet<>();
            }
            this.hardcodedFareBlocks.addAll(hardcodedFareBlocks);
            return this;
        }

        public Builder clearHardcodedFareBlocks() {
            // Empties an existing set but leaves it non-null, so build() afterwards passes an
            // empty set, whereas a builder that never added ids passes null.
            if (this.hardcodedFareBlocks != null) {
                this.hardcodedFareBlocks.clear();
            }

            return this;
        }

        public ValidationFareBlockContext build() {
            // Validation happens only here, through the constructor, so the setters accept any
            // value.
            return new ValidationFareBlockContext(timestamp, line, direction, station, subBrand,
                    hardcodedFareBlocks);
        }

        public String toString() {
            return "ValidationContext.Builder(timestamp=" + this.timestamp + "line=" + this.line +
                    ", direction=" + this.direction + ", station=" + this.station +
                    ", subBrand=" + this.subBrand + ", hardcodedFareBlocks=" + this.hardcodedFareBlocks + ")";
        }
    }
}
