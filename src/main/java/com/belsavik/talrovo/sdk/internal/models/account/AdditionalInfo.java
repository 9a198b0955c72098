/*
 * Holds three optional details sent alongside a login result, set once in the constructor;
 * AccountLoginResponseConverter builds it only when the additionalInfo key holds a value.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import javax.annotation.Nullable;

/**
 * Device switch details sent with a login refused because the account is assigned to another device.
 */
public class AdditionalInfo {

    @Nullable
    private final String assignedDeviceName;
    /**
     * Boxed, so a missing count stays null instead of reading as 0.
     */
    @Nullable
    private final Integer remainingChanges;
    /**
     * Same null rule as remainingChanges.
     */
    @Nullable
    private final Integer nextChangeAvailableInDays;

    public AdditionalInfo(
            @Nullable final String assignedDeviceName,
            @Nullable final Integer remainingChanges,
            @Nullable final Integer nextChangeAvailableInDays) {
        this.assignedDeviceName = assignedDeviceName;
        this.remainingChanges = remainingChanges;
        this.nextChangeAvailableInDays = nextChangeAvailableInDays;
    }

    @Nullable
    public String getAssignedDeviceName() {
        return assignedDeviceName;
    }

    @Nullable
    public Integer getRemainingChanges() {
        return remainingChanges;
    }

    @Nullable
    public Integer getNextChangeAvailableInDays() {
        return nextChangeAvailableInDays;
    }
}
