/*
 * Immutable set of three optional settings, a colour as a String, an unsynced-activation flag and
 * a recent-activation duration in seconds, where null on any field means the value was not given.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * Boxed types are used so each setting can be absent; callers must handle null from every getter.
 */
public class SelectedForValidationBrandConfiguration {

    @Nullable
    private final String color;
    @Nullable
    private final Boolean unsyncedActivationEnabled;
    @Nullable
    private final Long recentActivationDurationInSeconds;

    public SelectedForValidationBrandConfiguration(
            @Nullable final String color,
            @Nullable final Boolean unsyncedActivationEnabled,
            @Nullable final Long recentActivationDurationInSeconds) {
        this.color = color;
        this.unsyncedActivationEnabled = unsyncedActivationEnabled;
        this.recentActivationDurationInSeconds = recentActivationDurationInSeconds;
    }

    @Nullable
    public String getColor() {
        return color;
    }

    @Nullable
    public Boolean getUnsyncedActivationEnabled() {
        return unsyncedActivationEnabled;
    }

    @Nullable
    public Long getRecentActivationDurationInSeconds() {
        return recentActivationDurationInSeconds;
    }


    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final SelectedForValidationBrandConfiguration that = (SelectedForValidationBrandConfiguration) o;

        // Objects.equals treats two nulls as equal, so an unset field matches only another unset
        // field, never a concrete value such as false or 0.
        return Objects.equals(color, that.color)
                && Objects.equals(unsyncedActivationEnabled, that.unsyncedActivationEnabled)
                && Objects.equals(recentActivationDurationInSeconds, that.recentActivationDurationInSeconds);
    }

    @Override
    public int hashCode() {
        // Null fields count as 0 inside Objects.hash, so an instance with all three fields null
        // hashes to 29791, which is 31*31*31.
        return Objects.hash(
                color,
                unsyncedActivationEnabled,
                recentActivationDurationInSeconds);
    }
}
