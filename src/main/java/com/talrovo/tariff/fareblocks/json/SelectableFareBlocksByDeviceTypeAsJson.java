/*
 * Mutable bean that pairs a device type string with a set of fare block ids. It is filled through
 * setters, chainable with-methods or the static create. createSelectableFareBlocksByDeviceType
 * converts it into a SelectableFareBlocksByDeviceType.
 */
package com.talrovo.tariff.fareblocks.json;

import com.talrovo.tariff.fareblocks.rules.SelectableFareBlocksByDeviceType;

import java.util.Set;

/**
 * JSON version of {@link com.talrovo.tariff.fareblocks.rules.SelectableFareBlocksByDeviceType}.
 */
public class SelectableFareBlocksByDeviceTypeAsJson {

    private String deviceType;

    private Set<Integer> fareBlockIds;

    /**
     * Either argument may be null, and each is stored without checks.
     */
    public static SelectableFareBlocksByDeviceTypeAsJson create(
            String deviceType,
            Set<Integer> fareBlockIds) {
        return new SelectableFareBlocksByDeviceTypeAsJson()
                .withDeviceType(deviceType)
                .withFareBlockIds(fareBlockIds);
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(final String deviceType) {
        this.deviceType = deviceType;
    }

    public Set<Integer> getFareBlockIds() {
        return fareBlockIds;
    }

    /**
     * Stores the given set reference as is, without copying it.
     */
    public void setFareBlockIds(Set<Integer> fareBlockIds) {
        this.fareBlockIds = fareBlockIds;
    }

    public SelectableFareBlocksByDeviceTypeAsJson withDeviceType(final String deviceType) {
        this.setDeviceType(deviceType);
        return this;
    }

    public SelectableFareBlocksByDeviceTypeAsJson withFareBlockIds(final Set<Integer> fareBlockIds) {
        this.setFareBlockIds(fareBlockIds);
        return this;
    }

    /**
     * Passes both fields directly and with no checks here, so a field that was never set arrives
     * as null.
     */
    public SelectableFareBlocksByDeviceType createSelectableFareBlocksByDeviceType() {
        return new SelectableFareBlocksByDeviceType(deviceType, fareBlockIds);
    }
}
