/*
 * Holds three optional per-ticket settings in a mutable bean with a default constructor and
 * setters: an Integer colour, a duration in seconds and an unsynced-activation flag. Every field
 * starts null and stays null until its setter runs.
 */
package com.belsavik.talrovo.sdk.models.ticket;

import java.util.Objects;

import javax.annotation.Nullable;

public class SelectedForValidationPerTicketConfiguration {
    @Nullable
    private Integer colour;
    @Nullable
    private Long recentActivationDurationInSeconds;
    /**
     * This is a Boolean, not a boolean, so null is a third state. isUnsyncedActivationEnabled
     * returns it unchanged, and unboxing a null result into a boolean throws NullPointerException.
     */
    @Nullable
    private Boolean unsyncedActivationEnabled;

    @Nullable
    public Integer getColour() {
        return colour;
    }

    public void setColour(@Nullable final Integer colour) {
        this.colour = colour;
    }

    @Nullable
    public Boolean isUnsyncedActivationEnabled() {
        return unsyncedActivationEnabled;
    }

    public void setUnsyncedActivationEnabled(@Nullable final Boolean unsyncedActivationEnabled) {
        this.unsyncedActivationEnabled = unsyncedActivationEnabled;
    }

    @Nullable
    public Long getRecentActivationDurationInSeconds() {
        return recentActivationDurationInSeconds;
    }

    public void setRecentActivationDurationInSeconds(@Nullable final Long recentActivationDurationInSeconds) {
        this.recentActivationDurationInSeconds = recentActivationDurationInSeconds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SelectedForValidationPerTicketConfiguration that = (SelectedForValidationPerTicketConfiguration) o;
        return Objects.equals(colour, that.colour)
            && Objects.equals(unsyncedActivationEnabled, that.unsyncedActivationEnabled)
            && Objects.equals(recentActivationDurationInSeconds, that.recentActivationDurationInSeconds);
    }

    /**
     * equals and hashCode read fields that the setters can change. An instance altered after being
     * put in a HashSet, or after being used as a HashMap key, is then no longer found under its
     * new hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(colour, unsyncedActivationEnabled, recentActivationDurationInSeconds);
    }

}
