/*
 * Value object pairing a device type string with a list of integer fare block ids, set once in the
 * constructor and read through getters; equals and hashCode cover both fields so instances compare
 * correctly inside VersionedFareBlock.equals.
 */
package com.belsavik.talrovo.sdk.internal.models.fare_blocks;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

/**
 * The fare blocks that a device type may select.
 */
public class SelectableFareBlock {

    @Nullable
    private final String deviceType;
    /**
     * List order counts for equals, so the same ids in another order make a different value.
     */
    @Nullable
    private final List<Integer> fareBlockIds;

    public SelectableFareBlock(@Nullable final String deviceType, @Nullable final List<Integer> fareBlockIds) {
        this.deviceType = deviceType;
        this.fareBlockIds = ImmutableLists.nullableCopyOf(fareBlockIds);
    }

    @Nullable
    public String getDeviceType() {
        return deviceType;
    }

    @Nullable
    public List<Integer> getFareBlockIds() {
        return fareBlockIds;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final SelectableFareBlock that = (SelectableFareBlock) o;
        // Both fields must match under Objects.equals; a null device type equals only another null
        // one.
        return Objects.equals(deviceType, that.deviceType) && Objects.equals(fareBlockIds, that.fareBlockIds);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, keeping equal values at equal hashes.
        return Objects.hash(deviceType, fareBlockIds);
    }
}
