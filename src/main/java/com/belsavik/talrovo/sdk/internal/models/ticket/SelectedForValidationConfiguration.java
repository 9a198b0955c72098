/*
 * Resolved settings held in primitive fields, so every value is always present: a colour as an
 * int, the unsynced-activation flag and the recent-activation duration in seconds. The nested
 * Builder collects nullable values and, in build(), replaces each unset one with the matching
 * DEFAULT_ field. A Builder can also start from an existing instance, letting a caller change one
 * setting and keep the rest.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import java.util.Objects;

import javax.annotation.Nullable;

public class SelectedForValidationConfiguration {

    /**
     * Defaults that build() substitutes for unset Builder values; build() reads these fields at
     * the moment it runs.
     */
    public static int DEFAULT_COLOUR = 0xFFF7A81B;
    public static boolean DEFAULT_UNSYNCED_ACTIVATION_ENABLED = false;
    public static long DEFAULT_RECENT_ACTIVATION_DURATION_IN_SECONDS = 0;

    private final int colour;
    private final boolean unsyncedActivationEnabled;
    private final long recentActivationDurationInSeconds;

    public SelectedForValidationConfiguration(
            final int colour,
            final boolean unsyncedActivationEnabled,
            final long recentActivationDurationInSeconds) {
        this.colour = colour;
        this.unsyncedActivationEnabled = unsyncedActivationEnabled;
        this.recentActivationDurationInSeconds = recentActivationDurationInSeconds;
    }

    public int getColour() {
        return colour;
    }

    public boolean isUnsyncedActivationEnabled() {
        return unsyncedActivationEnabled;
    }

    public long getRecentActivationDurationInSeconds() {
        return recentActivationDurationInSeconds;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final SelectedForValidationConfiguration that = (SelectedForValidationConfiguration) o;
        // Plain == on primitives, so no null handling is needed here, unlike in the Builder's
        // boxed fields.
        return colour == that.colour
                && unsyncedActivationEnabled == that.unsyncedActivationEnabled
                && recentActivationDurationInSeconds == that.recentActivationDurationInSeconds;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the three primitives and combines the same fields equals compares, so
        // equal configurations hash alike.
        return Objects.hash(colour, unsyncedActivationEnabled, recentActivationDurationInSeconds);
    }

    /**
     * Holds boxed values so that null marks a setting as not given; passing null to a setter
     * clears it, and build() falls back to the default again.
     */
    public static class Builder {

        @Nullable
        private Integer colour;
        @Nullable
        private Boolean unsyncedActivationEnabled;
        @Nullable
        private Long recentActivationDurationInSeconds;

        public Builder() { }

        /**
         * Copies all three values, so every field starts non-null and build() returns an instance
         * equal to the source until a setter changes one.
         */
        public Builder(final SelectedForValidationConfiguration selectedForValidationConfiguration) {
            this.colour = selectedForValidationConfiguration.getColour();
            this.unsyncedActivationEnabled = selectedForValidationConfiguration.isUnsyncedActivationEnabled();
            this.recentActivationDurationInSeconds = selectedForValidationConfiguration.getRecentActivationDurationInSeconds();
        }

        public Builder setColour(@Nullable final Integer colour) {
            this.colour = colour;
            return this;
        }

        public Builder setUnsyncedActivationEnabled(@Nullable final Boolean unsyncedActivationEnabled) {
            this.unsyncedActivationEnabled = unsyncedActivationEnabled;
            return this;
        }

        public Builder setRecentActivationDurationInSeconds(
                @Nullable final Long recentActivationDurationInSeconds) {
            this.recentActivationDurationInSeconds = recentActivationDurationInSeconds;
            return this;
        }

        /**
         * Each null field is replaced by its default; for example new
         * Builder().setRecentActivationDurationInSeconds(30L).build() yields DEFAULT_COLOUR, false
         * and 30.
         */
        public SelectedForValidationConfiguration build() {
            return new SelectedForValidationConfiguration(
                    colour != null ? colour : DEFAULT_COLOUR,
                    unsyncedActivationEnabled != null
                            ? unsyncedActivationEnabled
                            : DEFAULT_UNSYNCED_ACTIVATION_ENABLED,
                    recentActivationDurationInSeconds != null
                            ? recentActivationDurationInSeconds
                            : DEFAULT_RECENT_ACTIVATION_DURATION_IN_SECONDS);
        }
    }
}
