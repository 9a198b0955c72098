package com.belsavik.talrovo.sdk.models.account;

import com.belsavik.talrovo.sdk.internal.models.account.AdditionalInfo;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An object that contains the remaining device switches, the days until the next one and assigned device information.
 */
public class DeviceSwitchInformation {

    @Nullable
    final private String assignedDeviceName;
    @Nonnull
    final private Integer remainingChanges;
    @Nonnull
    final private Integer nextChangeAvailableInDays;

    /**
     * additionalInfo must not be null, because every line below reads from it.
     */
    public DeviceSwitchInformation(@Nonnull AdditionalInfo additionalInfo) {
        assignedDeviceName = additionalInfo.getAssignedDeviceName();
        // Missing counts become 0 so the Nonnull getters never return null. For example, a null
        // remaining count gives 0 and isDeviceSwitchAvailable() returns false.
        remainingChanges = additionalInfo.getRemainingChanges() != null ? additionalInfo.getRemainingChanges() : 0;
        nextChangeAvailableInDays = additionalInfo.getNextChangeAvailableInDays() != null ? additionalInfo.getNextChangeAvailableInDays(): 0;
    }

    /**
     * @return the name of the last device that has been assigned, if any.
     */
    @Nullable
    public String getAssignedDeviceName() {
        return assignedDeviceName;
    }

    /**
     * @return the number of device switches remaining.
     */
    @Nonnull
    public Integer getRemainingChanges() {
        return remainingChanges;
    }

    /**
     * @return the number of days until you can make a device switch.
     */
    @Nonnull
    public Integer getNextChangeAvailableInDays() {
        return nextChangeAvailableInDays;
    }

    /**
     * Only the remaining count decides this and nextChangeAvailableInDays is not consulted. A
     * remainingChanges of 2 with 30 days still to wait returns true. Zero or negative counts
     * return false.
     */
    public boolean isDeviceSwitchAvailable() {
        return remainingChanges > 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DeviceSwitchInformation that = (DeviceSwitchInformation) o;
        return Objects.equals(assignedDeviceName, that.assignedDeviceName)
                && Objects.equals(remainingChanges, that.remainingChanges)
                && Objects.equals(nextChangeAvailableInDays, that.nextChangeAvailableInDays);
    }

    @Override
    public int hashCode() {
        return Objects.hash(assignedDeviceName, remainingChanges, nextChangeAvailableInDays);
    }

}
