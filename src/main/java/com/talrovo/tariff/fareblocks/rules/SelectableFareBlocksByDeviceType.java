/*
 * Pairs a device type string with the set of fare block ids selectable for it. Two instances are
 * equal when both the device type and the id set are equal.
 */
package com.talrovo.tariff.fareblocks.rules;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;

public class SelectableFareBlocksByDeviceType {
    private final String deviceType;
    private final Set<Integer> fareBlockIds;

    /**
     * Selectable fare blocks for a device type.
     * @param deviceType device type
     * @param fareBlockIds set of fare block ids
     */
    public SelectableFareBlocksByDeviceType(String deviceType, Set<Integer> fareBlockIds) {
        this.deviceType = deviceType;
        // unmodifiableSet wraps rather than copies. Callers cannot change the set through this
        // object, but later edits to the original set still show through getFareBlockIds and
        // affect equals and hashCode.
        this.fareBlockIds = Collections.unmodifiableSet(fareBlockIds);
    }

    public String getDeviceType() {
        return deviceType;
    }

    public Set<Integer> getFareBlockIds() {
        return fareBlockIds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SelectableFareBlocksByDeviceType that = (SelectableFareBlocksByDeviceType) o;
        return Objects.equals(deviceType, that.deviceType) && Objects.equals(fareBlockIds, that.fareBlockIds);
    }

    @Override
    public int hashCode() {
        return Objects.hash(deviceType, fareBlockIds);
    }
}
